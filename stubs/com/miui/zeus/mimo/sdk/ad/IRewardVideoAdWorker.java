// Stand-in for the Mimo ad SDK's reward video worker, an ad service that is not rebuilt here.
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {

    void setListener(MimoRewardVideoListener listener);

    void load() throws Exception;

    void show() throws Exception;
}
