/*
 * Signals the end of the whole scan: when the linear half sweep ends, the finish callback
 * registered through setAnimFinishCallBack is invoked if one is set; the start is only logged.
 */
package ks.cm.antivirus.scan.ui;

import android.util.Log;
import android.view.animation.Animation;

class HalfScanAnimationListener implements Animation.AnimationListener {
    final ScanningView view;

    HalfScanAnimationListener(ScanningView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.animFinishCallback != null) {
            view.animFinishCallback.onAnimFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* empty */
    }

    @Override
    public void onAnimationStart(Animation animation) {

        Log.d(ScanningView.TAG, "mHalfScanAnimation start");
    }

}
