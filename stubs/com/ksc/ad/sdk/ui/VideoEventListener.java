// Stand-in for the Ksyun ad SDK's video listener, an ad service that is not rebuilt here.
package com.ksc.ad.sdk.ui;

public interface VideoEventListener {

    void onAdExist(boolean isAdExist, long code);

    void onVideoCached(boolean isCached);

    void onVideoStart();

    void onVideoCompletion(boolean isLookBack);

    void onVideoClose(int currentPosition);

    void onVideoError(String reason);

    void onLandingPageClose(boolean status);

    void onDownloadStart();

    void onNetRequestError(String error);
}
