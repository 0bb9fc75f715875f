/*
 * Consumes the hardware menu and back keys to dismiss AppLockCheckPasscodeActivity's menuPopup,
 * remembering when the last menu press came in between calls.
 */
package ks.cm.antivirus.applock.ui;

import android.view.KeyEvent;
import android.view.View;

class AppLockPasscodeKeyListener implements View.OnKeyListener {

    final AppLockCheckPasscodeActivity activity;
    /**
     * 0 means no menu press has been seen yet, so the first press always passes the 200 ms check.
     */
    private long lastMenuKeyTime;

    AppLockPasscodeKeyListener(final AppLockCheckPasscodeActivity activity) {
        this.activity = activity;
        this.lastMenuKeyTime = 0;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        final long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A repeated menu down event within 200 ms does not dismiss the popup again.
            if (lastMenuKeyTime == 0 || time - lastMenuKeyTime > 200) {
                if (activity.menuPopup.isShowing()) {
                    activity.menuPopup.dismiss();
                }
            }
            // Updated on every menu press, including skipped ones, so the window runs from the
            // latest press; presses at 1000, 1150 and 1300 ms dismiss only on the first.
            lastMenuKeyTime = time;

            // Menu presses are consumed whether or not a popup was dismissed; menu key-up events
            // fall through and return false.
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Back acts on key-up and is consumed only when the popup was open, so otherwise the
            // activity's own back handling runs.
            if (activity.menuPopup.isShowing()) {
                activity.menuPopup.dismiss();
                handled = true;
            }
        }

        return handled;
    }

}
