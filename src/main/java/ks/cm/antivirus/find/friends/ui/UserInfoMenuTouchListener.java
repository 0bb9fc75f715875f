/*
 * Any touch closes the user-info popup when it is non-null and showing. It always returns true,
 * consuming the view's touch events.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

class UserInfoMenuTouchListener implements View.OnTouchListener {
    final MenuUserInfo menu;

    UserInfoMenuTouchListener(MenuUserInfo menu) {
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
