/*
 * Handles keys on the popup menu's layout. A menu key-down closes the open menu unless it comes
 * within 200 ms of the previous one. Every menu key-down is consumed and resets the timer, so
 * quick repeats leave the menu as it is. A back key-down closes the menu but returns false, so the
 * key still reaches other handlers.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final CheatSmsActivity activity;
    private long lastKeyTime;

    MenuKeyListener(CheatSmsActivity activity) {
        this.activity = activity;
        lastKeyTime = 0;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        long time = System.currentTimeMillis();
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(lastKeyTime == 0 || (time - lastKeyTime) > 200) {
                if(activity.menuWindow.isShowing()) {
                    activity.menuWindow.dismiss();
                }
            }
            lastKeyTime=time;
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.menuWindow.isShowing()) {
                activity.menuWindow.dismiss();// 存在，则销毁
            }
        }
        return ret;
    }
}
