/*
 * Stretches every item of the about popup menu to the menu layout's measured width on a pre-draw
 * pass, but only once after the activity sets its resumed flag.
 */
package ks.cm.antivirus.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

class AboutMenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AboutSoftwareActivity activity;

    AboutMenuPreDrawListener(final AboutSoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // The flag is cleared after the loop, so later frames skip the resize until the activity
        // sets the flag again.
        if (activity.resumed) {
            ViewGroup menuMainlayout = (ViewGroup) activity.menuPopup.getContentView().findViewById(R.id.about_menu_main_layout);
            int chileCount = menuMainlayout.getChildCount();
            for(int i = 0; i < chileCount; i++) {
                View childView = menuMainlayout.getChildAt(i);
                ViewGroup.LayoutParams tempParam = childView.getLayoutParams();
                tempParam.width = menuMainlayout.getMeasuredWidth();
            }
            activity.resumed = false;
        }
        // Returning true lets the current frame draw.
        return true;
    }

}
