/*
 * Handles keys for the user-info popup menu. Menu key-downs close it unless they come within 200
 * ms of the previous one, and are consumed; Back key-downs close it and are not consumed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.View;

class UserInfoMenuKeyListener implements View.OnKeyListener {
    final MenuUserInfo menu;

    /**
     * Milliseconds of the most recent Menu key-down; 0 before any press.
     */
    private long lastMenuKeyTime;

    UserInfoMenuKeyListener(MenuUserInfo menu) {
        this.menu = menu;
        lastMenuKeyTime = 0L;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean skipPreviousListeners = false;
        long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, with presses at 1000 and 1150 ms the second is ignored, and one at 1400
            // ms dismisses. Each press, ignored or not, resets the time.
            if (lastMenuKeyTime == 0L || (time - lastMenuKeyTime) > 200L) {
                if (menu.popupWindow.isShowing()) {
                    menu.popupWindow.dismiss();
                }
            }
            lastMenuKeyTime = time;
            skipPreviousListeners = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (menu.popupWindow.isShowing()) {
                menu.popupWindow.dismiss();
            }
        }

        return skipPreviousListeners;
    }
}
