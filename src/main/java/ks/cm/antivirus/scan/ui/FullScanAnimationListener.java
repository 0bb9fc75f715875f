/*
 * Chains the two scan sweeps: when the up-and-back full sweep set up in initAnimations ends, its
 * start of the linear half sweep on the same view follows here, while its own start is only
 * logged.
 */
package ks.cm.antivirus.scan.ui;

import android.util.Log;
import android.view.animation.Animation;

class FullScanAnimationListener implements Animation.AnimationListener {

    final ScanningView view;

    FullScanAnimationListener(ScanningView view) {
        this.view = view;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.halfScanAnim != null) {
            view.startAnimation(view.halfScanAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* empty */
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.d(ScanningView.TAG, "mFullScanAnimation start");
    }

}
