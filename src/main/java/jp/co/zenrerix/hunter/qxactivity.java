/*
 * Opens the game activity from the launcher, and keeps itself reachable so that activity can close
 * it.
 */
package jp.co.zenrerix.hunter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: it opens StarsMainActivity, which finishes it through des().
 */
public class qxactivity extends Activity {

    /**
     * Set in onCreate and never cleared, so it keeps pointing at the launcher after finish.
     */
    public static Activity m_qxactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_qxactivity = this;
        startActivity(new Intent(this, StarsMainActivity.class));
    }

    public void des() {
        finish();
    }
}
