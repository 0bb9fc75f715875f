/*
 * Handles keys for the feedback popup menu. Menu key-downs close it, debounced at 200 ms, and are
 * consumed, while Back key-downs close it and are not consumed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.View;

class FeedbackMenuKeyListener implements View.OnKeyListener {
    final MenuFeedback menu;

    /**
     * Milliseconds of the last Menu key-down; 0 until the first press.
     */
    private long lastMenuKeyTime;

    FeedbackMenuKeyListener(MenuFeedback menu) {
        this.menu = menu;
        lastMenuKeyTime = 0L;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean skipPreviousListeners = false;
        long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, with presses at 1000 and 1150 ms the second does nothing, and one at
            // 1400 ms dismisses. Each press resets the time, even an ignored one.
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
