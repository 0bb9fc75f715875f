/*
 * Handles keys for the mark-item popup menu. A Menu key-down closes the popup unless it comes
 * within 200 ms of the previous one, and is consumed; a Back key-down closes it and passes
 * through.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.View;

class MarkItemMenuKeyListener implements View.OnKeyListener {
    final MenuMarkItem menu;

    /**
     * Last Menu key-down time in milliseconds; 0 means no press yet.
     */
    private long lastMenuKeyTime;

    MarkItemMenuKeyListener(MenuMarkItem menu) {
        this.menu = menu;
        lastMenuKeyTime = 0L;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean skipPreviousListeners = false;
        long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, with presses at 1000 and 1150 ms the second is skipped, and one at 1400
            // ms dismisses. The time updates on every press.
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
