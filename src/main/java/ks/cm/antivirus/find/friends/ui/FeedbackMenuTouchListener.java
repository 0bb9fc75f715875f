/*
 * Any touch closes the feedback popup when it is non-null and showing. The true return consumes
 * all touch events on this view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

class FeedbackMenuTouchListener implements View.OnTouchListener {
    final MenuFeedback menu;

    FeedbackMenuTouchListener(MenuFeedback menu) {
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
