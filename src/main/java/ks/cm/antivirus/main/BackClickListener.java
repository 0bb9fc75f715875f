package ks.cm.antivirus.main;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back area: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
