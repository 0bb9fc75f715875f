/*
 * Closes the delete-friend popup on any touch, if the popup exists and is showing. Returning true
 * consumes every touch event on the view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

class DeleteFriendMenuTouchListener implements View.OnTouchListener {
    final MenuDeleteFriend menu;

    DeleteFriendMenuTouchListener(MenuDeleteFriend menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (menu.popupWindow != null && menu.popupWindow.isShowing()) {
            menu.popupWindow.dismiss();
        }
        return true;
    }
}
