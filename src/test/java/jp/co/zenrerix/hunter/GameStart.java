/*
 * Runs the app from start to end under Robolectric as a driver, not a check. It asserts nothing,
 * so it passes unless a step throws. Logcat is echoed to the console because ShadowLog is streamed
 * to System.out before the launch.
 */
package jp.co.zenrerix.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. It launches qxactivity as Android would, opens the activity that
 * qxactivity started, then sends the game's commands (-Dgame=ShowSplash,ShowVideo,Quit) as the
 * native game would, letting the main looper run past the activity's delays after each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        qxactivity launcher = Robolectric.buildActivity(qxactivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<StarsMainActivity> game =
                Robolectric.buildActivity(StarsMainActivity.class, started).setup();
        // With no game property, the default empty string splits into one empty entry, which the
        // isEmpty check skips, so the run only launches and tears down. A doubled comma, as in
        // ShowSplash,,Quit, is skipped the same way.
        for (String command : System.getProperty("game", "").split(",")) {
            if (!command.isEmpty()) {
                StarsMainActivity.MrNCallJava(command);
                // Five minutes of fake time passes both the three-second reward load and the
                // four-minute reload, so each command's delayed work ends before the next command.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            }
        }
        // Tearing down reaches onDestroy, where the banner is recycled.
        game.pause().stop().destroy();
    }
}
