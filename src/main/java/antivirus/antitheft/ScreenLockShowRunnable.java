/*
 * Makes the window's lockBottomText visible when run. That view must already exist, because it is
 * not checked for null.
 */
package antivirus.antitheft;

import android.view.View;

/**
 * 将 lockBottomText 设为可见的 Runnable.
 */
class ScreenLockShowRunnable implements Runnable {

    private final ScreenLockWindow window;

    ScreenLockShowRunnable(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.lockBottomText.setVisibility(View.VISIBLE);
    }
}
