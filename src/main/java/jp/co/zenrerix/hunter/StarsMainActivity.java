/*
 * Hosts a Cocos2d-x game activity that sets up analytics and two ad SDKs: a Ksyun video ad, and
 * Mimo banner and rewarded-video ads. Native game code drives ads by calling MrNCallJava with a
 * command string. "ShowSplash" creates the banner and the rewarded worker on the UI thread, and a
 * static Handler then loads the rewarded video 3 seconds later. "ShowVideo" notifies native code,
 * shows the rewarded video and schedules a reload four minutes later. A failed Mimo rewarded ad
 * falls back to the Ksyun video through the static mActivity, so onCreate must run before any
 * static entry point is used.
 */
package jp.co.zenrerix.hunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ksc.ad.sdk.ui.KsyunApplication;
import com.ksc.ad.sdk.ui.KsyunParams;
import com.ksc.ad.sdk.ui.VideoAd;
import com.ksc.ad.sdk.ui.VideoEventListener;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StarsMainActivity extends Cocos2dxActivity{

    public static final String TAG = "M-AD-BannerActivity";
    private static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    private static final String PORTRAIT_POS_ID = "YOUR_PORTRAIT_POS_ID";// 横竖屏
    /**
     * Set in onCreate and read by every static entry point and handler; until then it is null, and
     * the casts and calls made through it fail.
     */
    public static Activity mActivity;
    /**
     * Checked in initbanner; when false, neither the banner nor the rewarded worker is created.
     */
    public static boolean bannerONOFF=true;
    /**
     * Created in initXiaomiBanner and recycled in onDestroy; stays null if initbanner never ran or
     * the SDK call threw.
     */
    IAdWorker mBannerAd;
    private VideoAd videoAd;

    public static String adslot_id ="YOUR_AD_SLOT_ID";
    public static String jsyun_Ad_Appid = "YOUR_KSYUN_APP_ID";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Only one listener is held; a new call to setOnResumeListener replaces the previous one, and
     * null disables the hook.
     */
    private OnResumeListener onResumeListener = null;

    public interface OnResumeListener {
        void onResume();
    }

    public void setOnResumeListener(OnResumeListener listener) {
        onResumeListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the SDK setup so that static calls arriving afterwards can reach this
        // instance.
        mActivity = this;
        UMConfigure.init(this,null,null,UMConfigure.DEVICE_TYPE_PHONE,null);
        XiaoMiInit();

        ((qxactivity)qxactivity.m_qxactivity).des();

    }

    @Override
    protected void onDestroy() {
        if (mBannerAd != null) {
            // Any exception from recycle is swallowed so that teardown still reaches
            // super.onDestroy.
            try {
                mBannerAd.recycle();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override

    protected void onPause() {
        UMGameAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        UMGameAgent.onResume(this);
        super.onResume();
        // The hook runs only after the analytics resume and the framework resume have both
        // completed.
        if (onResumeListener != null) {
            onResumeListener.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Initialises the Ksyun SDK and builds the VideoAd with a listener that only logs or prints.
     * Nothing here requests a video; the first request happens in xiaomiVideoShow.
     */
    private void XiaoMiInit(){
        KsyunApplication.getInstance().init(this, jsyun_Ad_Appid, true);
        videoAd = new VideoAd(this, new KsyunParams().setLogSwitch(true).setmAdSlotId(adslot_id).setCloseShow(false).setVideoEventListener(new VideoEventListener() {
            @Override
            public void onAdExist(boolean isAdExist, long code) {
                Log.d("Mr.N", "-------------------onAdExist--"+code);
                if (isAdExist){
                    System.out.println("有广告");
                }else {
                    System.out.println("没有广告");
                }
            }

            @Override
            public void onVideoCached(boolean isCached) {
                if (isCached) {
                    System.out.println("已缓存广告视频");
                }else {
                    System.out.println("缓存广告视频失败");
                }

            }

            @Override
            public void onVideoStart() {
                System.out.println("开始播放");
            }

            @Override
            public void onVideoCompletion(boolean isLookBack) {
                // The reward message is printed only for a first viewing, not when isLookBack
                // marks a replay.
                if (!isLookBack) {
                System.out.println("奖励已发放");
                }
            }

            @Override
            public void onVideoClose(int currentPosition) {

                // currentPosition is in milliseconds and integer division drops the remainder, so
                // 12500 prints as 12 seconds.
                System.out.println("关闭广告视频，当前进度["+currentPosition / 1000 +"]秒");
            }

            @Override
            public void onVideoError(String reason) {

            }

            @Override
            public void onLandingPageClose(boolean status) {
                System.out.println("落地页关闭");

            }

            @Override
            public void onDownloadStart() {
                System.out.println("开始下载");

            }

            @Override
            public void onNetRequestError(String error) {
                System.out.println("网络请求错误，错误信息[" + error + "]");

            }

        }));
    }


    /**
     * Plays the video only when getStatus reports the cached state. Otherwise it only requests a
     * video, so a call made before caching shows nothing, and a later call is needed to play it.
     * It serves as the fallback when the Mimo rewarded ad fails.
     */
    private void xiaomiVideoShow() {
        //检查视频缓存情况，如果视频没有缓存成功，再次请求视频
        if (videoAd.getStatus(this) == 2) {
            //视频已经缓存可以播放了,传入 Activity
            videoAd.showVideo(this);
        } else {
            //重新请求视频
            videoAd.load(this);
        }
    }

    /**
     * Adds a bottom-centred FrameLayout, 50dp high, on top of the content view and binds a Mimo
     * banner worker to it. The exception handler only prints, so a failure leaves an empty
     * container in the layout.
     */
    private void initXiaomiBanner() {
        // 容器高度为dip2px(this, 50)
        ViewGroup container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dip2px(this, 50));
        // 容器的位置，居中底部
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addContentView(container, params);
        try {
            Log.d("Mr.N", "-------------------bannertry");
            mBannerAd = AdWorkerFactory.getAdWorker(this, container, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.d("Mr.N", "-------------------onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.d("Mr.N", "-------------------onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.d("Mr.N", "-------------------onAdDismissed");
                }

                @Override
                public void onAdFailed(String message) {
                    Log.d("Mr.N", "-------------------onAdFailed-- "+message);
                }

                @Override
                public void onAdLoaded(int size) {
                    Log.d("Mr.N", "-------------------onAdLoaded"+size);
                }

                @Override
                public void onStimulateSuccess() {
                    Log.d("Mr.N", "-------------------onStimulateSuccess");
                }
            }, AdType.AD_BANNER);
            Log.d("Mr.N", "-------------------loadAndShow  start");
            mBannerAd.loadAndShow(BANNER_POS_ID);
            Log.d("Mr.N", "-------------------loadAndShow");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * applyDimension multiplies by the display density; at density 3.0, 50dp gives 150.0, and the
     * cast truncates any fraction.
     */
    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
    /**
     * Does nothing unless the flag is on and the Mimo SDK reports ready. In that case
     * mPortraitVideoAdWorker stays null, and later show or load calls fail inside their try
     * blocks.
     */
    private void initbanner(){
        if(bannerONOFF &&MimoSdk.isSdkReady())
        {
            // View creation is posted to the UI thread because native code may call this from
            // another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "\u0421\ufffd\ufffdbanner \ufffd\ufffdin in 111 " );
                    initXiaomiBanner();
                    // The rewarded worker is created only together with the banner, so the banner
                    // flag also gates rewarded video.
                    initRewardVideo();
                    Log.e(TAG, "\u0421\ufffd\ufffdbanner \ufffd\ufffdin in 222 " );
                }
            });
        }



    }
    /**
     * 横竖屏自适应
     */
    static IRewardVideoAdWorker mPortraitVideoAdWorker;

    /**
     * Creates the worker, attaches the listener and then schedules the first load 3 seconds later
     * through MrNCallC_. If any step throws, the exception is logged, and the worker may remain
     * assigned without a listener.
     */
    private void initRewardVideo() {
        try{
        mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(mActivity, PORTRAIT_POS_ID,  AdType.AD_REWARDED_VIDEO);
        MimoRewardVideoListener adlistener = new MimoRewardVideoListener() {
            @Override
            public void onAdPresent() {
                Log.i(TAG, "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onAdDismissed");
            }

            // On failure, playback falls back to the Ksyun video ad.
            @Override
            public void onAdFailed(String message) {
                Log.e(TAG, "onAdFailed : " + message);
                ((StarsMainActivity)StarsMainActivity.mActivity).xiaomiVideoShow();
            }

            @Override
            public void onAdLoaded(int size) {
                Log.i(TAG, "onAdLoaded : " + size);

            }

            @Override
            public void onStimulateSuccess() {
                Log.i(TAG, "onStimulateSuccess");
            }

            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart");

            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause");

            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");

            }
        };
        mPortraitVideoAdWorker.setListener(adlistener);
        MrNCallC_();
        }catch (Exception e) {
            Log.e("MrN", "Video Ad Worker e : ",e);
        }
    }

    /**
     * Queues one load on Payhandler after 3000 ms; every call queues another message.
     */
    public static void MrNCallC_() {
        Message msg = Message.obtain();
        Payhandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Queues one show attempt on VideoshowHandler after 300 ms.
     */
    public static void MrNCallC2_() {
        Message msg = Message.obtain();
        VideoshowHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * 4*60*1000 = 240000 ms, so the reload runs four minutes after the call.
     */
    public static void MrNCallC3_() {
        Message msg = Message.obtain();
        VideoLoadHandler.sendMessageDelayed(msg, 4*60*1000);
    }
    /**
     * Dispatches commands from native code by exact, case-sensitive match; unknown strings are
     * ignored, and a null str throws a NullPointerException from equals.
     */
    public static void MrNCallJava(final String str) {
        if (str.equals("ShowVideo")){
            // Without an available network, nothing happens, not even the native notification.
            if (isNetworkConnected(StarsMainActivity.mActivity)) {
                // Passes 1 to native code before the show attempt, whether or not the show
                // succeeds.
                MrNCallC(1);
                try {
                    // A null worker throws here; the exception is caught and only logged.
                    mPortraitVideoAdWorker.show();
                } catch (Exception e) {
                    Log.e("MrN", "ShowADf");
                }

                        // The reload is scheduled whether or not show succeeded.
                        MrNCallC3_();


            }
        }
        if (str.equals("ShowSplash")){
            Log.d("Mr.N", "-------------------ShowSplash");
            ((StarsMainActivity)StarsMainActivity.mActivity).initbanner();
        }
        if (str.equals("start")){
            Log.d("Mr.N", "-------------------start");
        }
        if (str.equals("Quit")){
            // Passes 50 to native code; nothing on the Java side ends the activity.
            MrNCallC(50);
        }

    }



    /**
     * Each static Handler uses the no-argument constructor, so it binds to the Looper of the
     * thread that first initialises this class, and that thread must have one.
     */
    static Handler Payhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("qygad", "-------------------showYCad");
            try {
                // There is no null check here; if initRewardVideo never created the worker, the
                // exception is caught and logged.
                mPortraitVideoAdWorker.load();
            } catch (Exception e) {
                Log.e("MrN", "ShowADf");
            }
            Log.d("Mr.N", "-------------------showYCad");

        }

    };

    static Handler VideoshowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("qygad", "-------------------showYCad");
            if (mPortraitVideoAdWorker != null) {
                try {
                    // If show throws, playback falls back to the Ksyun video.
                    mPortraitVideoAdWorker.show();
                } catch (Exception e) {
                    Log.e("MrN", "ShowADf");
                    ((StarsMainActivity) StarsMainActivity.mActivity).xiaomiVideoShow();
                }

            }
        }

    };

    /**
     * Runs the periodic reload; the null check skips it when the rewarded worker was never
     * created.
     */
    static Handler VideoLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("qygad", "-------------------showYCad");
            if (mPortraitVideoAdWorker!=null) {
                try {
                    mPortraitVideoAdWorker.load();
                } catch (Exception e) {
                    Log.e("MrN", "loadADf");
                }
            }

        }

    };


    /**
     * Implemented in the game's native library, which must be loaded before the first call or the
     * call throws UnsatisfiedLinkError.
     */
    public static native void MrNCallC(int sign);
    /**
     * Returns false for a null context or when there is no active network, and otherwise returns
     * the network's availability flag.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Builds threads named like pool-id-1-thread-id-2-total-thread-num5: the pool number counts
     * factories, the thread id counts threads of this factory, and the total counts threads from
     * every factory.
     */
    public static class AdThreadFactory implements ThreadFactory {

        /**
         * 创建自定义的线程工厂
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        /**
         * Shared by every factory instance, unlike threadNumber, which is held per instance.
         */
        private static final AtomicInteger TOTAL_THREAD_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public AdThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, and the creating
            // thread's group otherwise.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "pool-id-" + POOL_NUMBER.getAndIncrement();
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose its default stack size.
            Thread t = new Thread(group, r,
                    namePrefix + "-thread-id-" +
                            threadNumber.getAndIncrement() + "-total-thread-num" + TOTAL_THREAD_NUMBER.getAndIncrement(),
                    0);
            //线程一律设为非守护线程
            if (t.isDaemon())
                t.setDaemon(false);
            //优先级不是普通优先级时，改为普通优先级
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            // Every thread returned is a non-daemon thread with normal priority, whatever the
            // group or creating thread would otherwise impose.
            return t;
        }
    }

}
