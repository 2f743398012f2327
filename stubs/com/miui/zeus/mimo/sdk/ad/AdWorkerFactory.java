// Stand-in for the Mimo ad SDK's worker factory, an ad service that is not rebuilt here: the banner
// is a plain coloured view, and the reward video plays through at once.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(final Context context, final ViewGroup container,
                                        final MimoAdListener listener, AdType adType) throws Exception {
        return new IAdWorker() {
            private View banner;

            @Override
            public void loadAndShow(String posId) {
                // The real worker fetches the ad over the network and calls back later. Here the
                // view is added and both callbacks fire inside loadAndShow.
                banner = new View(context);
                banner.setBackgroundColor(Color.rgb(255, 160, 0));
                container.addView(banner, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(1);
                listener.onAdPresent();
            }

            @Override
            public void recycle() {
                container.removeView(banner);
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String posId,
                                                              AdType adType) throws Exception {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;
            private boolean cached;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                cached = true;
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                if (!cached) {
                    listener.onAdFailed("no reward video loaded");
                    return;
                }
                cached = false;
                // The whole callback sequence runs synchronously with no playback, unlike the real
                // worker, which plays a video first.
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onStimulateSuccess();
                listener.onAdDismissed();
            }
        };
    }
}
