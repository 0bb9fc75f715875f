/*
 * Dismisses the mark-item popup on any touch if it exists and is showing. It always returns true,
 * so the view's touch events are consumed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

class MarkItemMenuTouchListener implements View.OnTouchListener {
    final MenuMarkItem menu;

    MarkItemMenuTouchListener(MenuMarkItem menu) {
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
