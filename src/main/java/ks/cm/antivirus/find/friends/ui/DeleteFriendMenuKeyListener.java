/*
 * Handles keys for the delete-friend popup menu. Menu key-downs close the popup with a 200 ms
 * debounce and are consumed, while Back key-downs close it and are passed on.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.View;

class DeleteFriendMenuKeyListener implements View.OnKeyListener {
    final MenuDeleteFriend menu;

    /**
     * Time of the last Menu key-down in milliseconds; 0 means there has been none yet.
     */
    private long lastMenuKeyTime;

    DeleteFriendMenuKeyListener(MenuDeleteFriend menu) {
        this.menu = menu;
        lastMenuKeyTime = 0L;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean skipPreviousListeners = false;
        long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, with presses at 1000 and 1150 ms the second is ignored, and a third at
            // 1400 ms dismisses. Every press updates the time.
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
