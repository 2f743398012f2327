// Stand-in for the Ksyun ad SDK's video ad, an ad service that is not rebuilt here: load caches one
// plain video at once, and showVideo plays it through to the end.
package com.ksc.ad.sdk.ui;

import android.app.Activity;
import android.content.Context;

public class VideoAd {

    private static final int STATUS_CACHED = 2;
    private static final int VIDEO_LENGTH_MS = 15000;

    private final VideoEventListener listener;
    private boolean cached;

    public VideoAd(Activity activity, KsyunParams params) {
        listener = params.listener;
    }

    public void load(Context context) {
        // Caches synchronously, while the real SDK downloads first and calls back later.
        cached = true;
        listener.onAdExist(true, 0);
        listener.onVideoCached(true);
    }

    public int getStatus(Context context) {
        return cached ? STATUS_CACHED : 0;
    }

    public void showVideo(Activity activity) {
        cached = false;
        listener.onVideoStart();
        listener.onVideoCompletion(false);
        listener.onVideoClose(VIDEO_LENGTH_MS);
    }
}
