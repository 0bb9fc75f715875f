/*
 * Re-aligns the LockPatternAnimator overlay each time the pattern view is laid out. It records the
 * pattern view's window offset, moves the overlay icon onto the real app icon and copies its
 * image, then positions the nine cells and sets patternAligned.
 */
package ks.cm.antivirus.applock.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.DensityUtils;

class PatternLayoutListener implements View.OnLayoutChangeListener {
    final LockPatternAnimator    owner;
    
    PatternLayoutListener(LockPatternAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only portrait layouts are handled; in landscape the offsets and patternAligned keep
        // their earlier values.
        if (MobileDubaApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int[] location = new int[] { 0, 0 };
            // Window coordinates include the status bar, so its height is subtracted from Y before
            // the values are used as margins.
            int offsetY = DensityUtils.getStatusBarHeight();
            this.owner.patternView.getLocationInWindow(location);
            this.owner.offsetX = location[0];
            this.owner.offsetY = location[1] - offsetY;
            View view = this.owner.container.findViewById(R.id.applock_app_icon);
            // patternAligned is updated only when both icon views exist, and the real icon must be
            // an ImageView for the drawable copy.
            if (view != null) {
                view.getLocationInWindow(location);
                ImageView overlayIcon = (ImageView) this.owner.container.findViewById(R.id.applock_lock_pattern_animation_app_icon);
                if(overlayIcon != null){
                    RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlayIcon.getLayoutParams();
                    overlayParams.topMargin = location[1] - offsetY;
                    overlayParams.leftMargin = location[0];
                    overlayIcon.setLayoutParams(overlayParams);
                    overlayIcon.setImageDrawable(((ImageView) view).getDrawable());
                    LockPatternAnimator lockPatternAnimator = this.owner;
                    lockPatternAnimator.patternAligned = lockPatternAnimator.isLayoutReady();
                }
            }
        }
    }
    
}
