// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it only loads the game's
// native library, as the engine does when its activity is created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real engine activity also sets up its GL view and sets content, which this stub
        // never does.
        System.loadLibrary("cocos2dcpp");
    }
}
