// Stand-in for the Mimo ad SDK's entry point, an ad service that is not rebuilt here: the stand-in
// has nothing to initialise, so it is always ready.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {

    public static boolean isSdkReady() {
        // The real SDK reports ready only after its init completes.
        return true;
    }
}
