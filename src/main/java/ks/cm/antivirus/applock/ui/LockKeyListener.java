package ks.cm.antivirus.applock.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * The overlay's root view holds the focus, so its keys are passed on to the lock screen view,
 * which handles back and menu.
 */
class LockKeyListener implements View.OnKeyListener {
    final AppLockWindow window;

    LockKeyListener(AppLockWindow window) {
        this.window = window;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (window.lockScreenView == null) {
            return false;
        }
        return window.lockScreenView.dispatchKeyEvent(event);
    }
}
