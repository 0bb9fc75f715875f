/*
 * Closes the activity's menu popup if it is showing, and always returns true, so every touch on
 * the view is consumed whether or not a popup was open.
 */
package ks.cm.antivirus.applock.ui;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
    final AppLockCheckPasscodeActivity activity;

    DismissPopupTouchListener(final AppLockCheckPasscodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (null != this.activity.menuPopup && this.activity.menuPopup.isShowing()) {
            this.activity.menuPopup.dismiss();
        }
        return true;
    }
}
