/*
 * Closes the activity's popup menu on any touch of its layout while it is showing, and consumes
 * every touch event.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
    final CheatSmsActivity activity;

    MenuTouchListener(CheatSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.menuWindow != null && activity.menuWindow.isShowing()) {
            activity.menuWindow.dismiss();// 不为空且正在显示，则消失
        }
        return true;
    }
}
