/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling does not run.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.MotionEvent;
import android.view.View;

class CheatSmsTouchListener implements View.OnTouchListener {
    final CheatSmsActivity activity;

    CheatSmsTouchListener(CheatSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
