// Stand-in for the Ksyun ad SDK's video parameters, an ad service that is not rebuilt here.
package com.ksc.ad.sdk.ui;

public class KsyunParams {

    VideoEventListener listener;

    /**
     * Unlike the real SDK, these setters discard their values.
     */
    public KsyunParams setLogSwitch(boolean logSwitch) {
        return this;
    }

    public KsyunParams setmAdSlotId(String adSlotId) {
        return this;
    }

    public KsyunParams setCloseShow(boolean closeShow) {
        return this;
    }

    public KsyunParams setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
        return this;
    }
}
