/*
 * Runs before each draw of the menu layout, but acts only while the activity's menuLayoutPending
 * flag is set. It then sets every child of menu_main_layout to that layout's measured width and
 * clears the flag, so the widening happens once per request. Returning true lets the draw go on.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

class MenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CheatSmsActivity activity;

    MenuPreDrawListener(CheatSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if(activity.menuLayoutPending) {
            ViewGroup mainMenu = (ViewGroup)activity.menuWindow.getContentView().findViewById(R.id.menu_main_layout);
            int count = mainMenu.getChildCount();
            for(int i = 0; i < count; i++) {
                View child = mainMenu.getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.width = mainMenu.getMeasuredWidth();
            }
            activity.menuLayoutPending = false;
        }
        return true;
    }
}
