/*
 * Closes the about popup menu on any touch of the view it is attached to.
 */
package ks.cm.antivirus.main;

import android.view.MotionEvent;
import android.view.View;

class AboutMenuTouchListener implements View.OnTouchListener {

    final AboutSoftwareActivity activity;

    AboutMenuTouchListener(final AboutSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if(null != activity.menuPopup && activity.menuPopup.isShowing()){
            activity.menuPopup.dismiss();
        }

        // Returning true consumes every touch, whether or not a popup was showing.
        return true;
    }

}
