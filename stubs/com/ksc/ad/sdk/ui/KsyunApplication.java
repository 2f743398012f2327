// Stand-in for the Ksyun ad SDK's application, an ad service that is not rebuilt here: there is
// nothing to set up, so init only takes its arguments.
package com.ksc.ad.sdk.ui;

import android.content.Context;

public class KsyunApplication {

    private static final KsyunApplication INSTANCE = new KsyunApplication();

    public static KsyunApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean logSwitch) {
    }
}
