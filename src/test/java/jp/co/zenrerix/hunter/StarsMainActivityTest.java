/*
 * Drives StarsMainActivity through Robolectric the way the launcher and the native game do. Each
 * test launches through launch(), sends commands with the static MrNCallJava or MrNCallC2_, and
 * moves the main looper's fake clock with idleFor to reach the activity's delayed steps. It then
 * checks the view tree, Logcat through ShadowLog, or what was printed to the captured System.out.
 * The ad SDKs here are the stubs, so banners and videos load and play inside a single call.
 * StarsMainActivity's static fields survive from one test to the next, so the tests reset
 * bannerONOFF and the reward worker themselves.
 */
package jp.co.zenrerix.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StarsMainActivityTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @Before
    public void catchPrinted() throws Exception {
        // UTF-8 both here and in printed(), so the Chinese messages checked in the Ksyun test
        // compare as written.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void restore() {
        System.setOut(stdout);
        // bannerONOFF is static and outlives the test, so the banner-off test would otherwise
        // leave the banner off for the tests after it.
        StarsMainActivity.bannerONOFF = true;
    }

    /** Launches the app as Android does: qxactivity first, then the activity that it started. */
    private ActivityController<StarsMainActivity> launch() {
        // setup runs create, start and resume, so qxactivity has already asked for the game
        // activity by this point.
        qxactivity launcher = Robolectric.buildActivity(qxactivity.class).setup().get();
        // Robolectric records the intent instead of starting the activity, so the game activity is
        // built from it by hand.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(StarsMainActivity.class, started).setup();
    }

    private static void idleFor(long millis) {
        // Moves the fake clock forward and runs every task that falls due, so the activity's
        // delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private String printed() throws Exception {
        return printed.toString("UTF-8");
    }

    /** The banner container that ShowSplash adds to the activity's content. */
    private static FrameLayout bannerContainer(StarsMainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on ShowSplash adding its container after anything already in the content view.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void launcherOpensMainActivityWhichFinishesLauncher() {
        StarsMainActivity activity = launch().get();

        assertSame(activity, StarsMainActivity.mActivity);
        assertTrue(qxactivity.m_qxactivity.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeStartsUmengSessionWithManifestAppkey() throws Exception {
        UMConfigure.setLogEnabled(true);
        launch();

        // Umeng logs from its own worker thread; a session left by an earlier test is extended.
        for (int i = 0; i < 100 && !logged("MobclickAgent", " session: "); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("UMConfigure", "current appkey is YOUR_UMENG_APPKEY"));
        assertTrue(logged("MobclickAgent", " session: "));
    }

    @Test
    public void showSplashShowsBannerAndLoadsRewardVideoThreeSecondsLater() {
        StarsMainActivity activity = launch().get();

        StarsMainActivity.MrNCallJava("ShowSplash");
        // 2999 ms is one short of the three seconds after which the reward video should load,
        // while the banner is already present.
        idleFor(2999);

        FrameLayout container = bannerContainer(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // 50 dp in pixels: 50 at density 1.0, and 100 at 2.0.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(1, container.getChildCount());
        // The banner stub calls onAdPresent straight after adding its single view, so no waiting
        // is needed.
        assertTrue(logged("Mr.N", "-------------------onAdPresent"));
        assertFalse(logged(StarsMainActivity.TAG, "onAdLoaded"));

        idleFor(1);
        assertTrue(logged(StarsMainActivity.TAG, "onAdLoaded : 1"));
    }

    @Test
    public void showSplashDoesNothingWithBannerOff() {
        StarsMainActivity.bannerONOFF = false;
        // Cleared first, because a worker left in the static by an earlier test would make the
        // assertNull below fail whatever the banner setting does.
        StarsMainActivity.mPortraitVideoAdWorker = null;
        StarsMainActivity activity = launch().get();

        StarsMainActivity.MrNCallJava("ShowSplash");
        idleFor(5000);

        // The count is zero only because the Cocos2dx stub sets no content view of its own.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertNull(StarsMainActivity.mPortraitVideoAdWorker);
    }

    @Test
    public void showVideoTellsGameGrantsRewardAndReloadsFourMinutesLater() {
        launch();
        StarsMainActivity.MrNCallJava("ShowSplash");
        // 3000 ms lets the reward video load before ShowVideo. The clear keeps that load's
        // onAdLoaded out of the checks below.
        idleFor(3000);
        ShadowLog.clear();

        StarsMainActivity.MrNCallJava("ShowVideo");
        // 239999 ms is one short of four minutes. The reward is already granted, since the stub
        // plays the whole video inside show, but the reload is not yet due.
        idleFor(4 * 60 * 1000 - 1);
        assertTrue(logged("cocos2dcpp", "MrNCallC 1"));
        assertTrue(logged(StarsMainActivity.TAG, "onStimulateSuccess"));
        assertFalse(logged(StarsMainActivity.TAG, "onAdLoaded"));

        idleFor(1);
        assertTrue(logged(StarsMainActivity.TAG, "onAdLoaded : 1"));
    }

    @Test
    public void showVideoDoesNothingWithoutNetwork() {
        StarsMainActivity activity = launch().get();
        StarsMainActivity.MrNCallJava("ShowSplash");
        idleFor(3000);
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, ShowVideo should neither tell the game nor reach the reward
        // worker.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLog.clear();

        StarsMainActivity.MrNCallJava("ShowVideo");
        idleFor(4 * 60 * 1000);

        assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(StarsMainActivity.TAG).isEmpty());
    }

    @Test
    public void failedRewardVideoFallsBackToKsyunLoadThenShow() throws Exception {
        launch();
        StarsMainActivity.MrNCallJava("ShowSplash");
        // 0 ms runs only what is already due, not the three-second load. The reward worker
        // therefore has nothing cached, and its show reports onAdFailed.
        idleFor(0);

        StarsMainActivity.MrNCallJava("ShowVideo");
        assertTrue(logged(StarsMainActivity.TAG, "onAdFailed"));
        assertTrue(printed().contains("已缓存广告视频"));
        assertFalse(printed().contains("开始播放"));

        // The Mimo video is still not loaded, so this call should go to Ksyun again, where the
        // stub now has a cached video and plays it through.
        StarsMainActivity.MrNCallJava("ShowVideo");
        assertTrue(printed().contains("开始播放"));
        assertTrue(printed().contains("奖励已发放"));
        // The stub closes at 15000 ms, which should print as 15.
        assertTrue(printed().contains("关闭广告视频，当前进度[15]秒"));
    }

    @Test
    public void mrNCallC2ShowsRewardVideoAfter300Ms() {
        launch();
        StarsMainActivity.MrNCallJava("ShowSplash");
        idleFor(3000);

        StarsMainActivity.MrNCallC2_();
        // One short of the expected 300 ms delay. At 300 ms the whole stub sequence, from
        // onAdPresent to onStimulateSuccess, runs at once.
        idleFor(299);
        assertFalse(logged(StarsMainActivity.TAG, "onAdPresent"));
        idleFor(1);
        assertTrue(logged(StarsMainActivity.TAG, "onStimulateSuccess"));
    }

    @Test
    public void mrNCallC2DoesNothingWithoutWorker() throws Exception {
        launch();
        // Cleared after launch, so whatever worker the activity made during startup is dropped.
        StarsMainActivity.mPortraitVideoAdWorker = null;

        StarsMainActivity.MrNCallC2_();
        idleFor(300);

        assertTrue(logged("qygad", "showYCad"));
        assertTrue(ShadowLog.getLogsForTag(StarsMainActivity.TAG).isEmpty());
        // Nothing is printed, so no Ksyun fallback runs either.
        assertEquals("", printed());
    }

    @Test
    public void destroyRecyclesBanner() {
        ActivityController<StarsMainActivity> controller = launch();
        StarsMainActivity.MrNCallJava("ShowSplash");
        idleFor(0);
        FrameLayout container = bannerContainer(controller.get());

        controller.pause().stop().destroy();

        // The container stays, but the stub's recycle has removed its banner view.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void resumeCallsListener() {
        ActivityController<StarsMainActivity> controller = launch();
        int[] resumed = {0};
        // Registered after setup, so the first resume in launch is not counted.
        controller.get().setOnResumeListener(() -> resumed[0]++);

        controller.pause().resume();

        assertEquals(1, resumed[0]);
    }

    @Test
    public void quitTellsGameWhileStartAndUnknownCommandsSendNothing() {
        launch();

        StarsMainActivity.MrNCallJava("start");
        StarsMainActivity.MrNCallJava("Unknown");
        assertTrue(logged("Mr.N", "-------------------start"));
        assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());

        StarsMainActivity.MrNCallJava("Quit");
        assertTrue(logged("cocos2dcpp", "MrNCallC 50"));
    }

    @Test
    public void isNetworkConnectedFollowsActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        assertFalse(StarsMainActivity.isNetworkConnected(null));
        // Robolectric starts with an active network, so this holds until it is cleared below.
        assertTrue(StarsMainActivity.isNetworkConnected(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(StarsMainActivity.isNetworkConnected(context));
    }

    /** The pool id, thread id and total thread number in a thread's name. */
    private static int[] numbers(Thread thread) {
        Matcher name = Pattern.compile("pool-id-(\\d+)-thread-id-(\\d+)-total-thread-num(\\d+)")
                .matcher(thread.getName());
        // The name is the failure message, so a mismatch shows which name was made.
        assertTrue(thread.getName(), name.matches());
        return new int[] {Integer.parseInt(name.group(1)), Integer.parseInt(name.group(2)),
                Integer.parseInt(name.group(3))};
    }

    @Test
    public void adThreadFactoryNamesThreadsNonDaemonAtNormalPriority() throws Exception {
        StarsMainActivity.AdThreadFactory first = new StarsMainActivity.AdThreadFactory();
        StarsMainActivity.AdThreadFactory second = new StarsMainActivity.AdThreadFactory();
        Runnable task = () -> { };
        int[] a = numbers(first.newThread(task));
        int[] b = numbers(first.newThread(task));
        Thread[] made = new Thread[1];
        // Java threads take their daemon flag and priority from the thread that creates them, so
        // creating here from a daemon at minimum priority checks that the factory sets both back.
        Thread creator = new Thread(() -> made[0] = second.newThread(task));
        creator.setDaemon(true);
        creator.setPriority(Thread.MIN_PRIORITY);
        creator.start();
        creator.join();
        int[] c = numbers(made[0]);

        // For example, if the first factory is pool 3 and the shared total is 7 beforehand, a, b
        // and c read 3/1/8, 3/2/9 and 4/1/10.
        assertEquals(a[0], b[0]);
        assertEquals(a[0] + 1, c[0]);
        assertEquals(1, a[1]);
        assertEquals(2, b[1]);
        assertEquals(1, c[1]);
        assertEquals(a[2] + 1, b[2]);
        assertEquals(a[2] + 2, c[2]);
        assertFalse(made[0].isDaemon());
        assertEquals(Thread.NORM_PRIORITY, made[0].getPriority());
    }
}
