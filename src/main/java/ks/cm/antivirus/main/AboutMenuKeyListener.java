package ks.cm.antivirus.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * The menu key or the back key closes the about screen's popup menu.
 */
class AboutMenuKeyListener implements View.OnKeyListener {
    final AboutSoftwareActivity activity;

    AboutMenuKeyListener(AboutSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_UP
                && activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
            return true;
        }
        return false;
    }
}
