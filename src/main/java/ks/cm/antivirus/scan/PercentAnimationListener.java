package ks.cm.antivirus.scan;

import android.view.animation.Animation;

/**
 * Tells the controller's item listener when the progress animation ends.
 */
class PercentAnimationListener implements Animation.AnimationListener {

    final PercentSurfaceViewController controller;

    PercentAnimationListener(PercentSurfaceViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.itemListener != null) {
            controller.itemListener.onAnimationEnd();
        }
    }
}
