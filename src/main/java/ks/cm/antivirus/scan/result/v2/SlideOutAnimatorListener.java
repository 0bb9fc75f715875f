/*
 * Resets and hides a row when its slide-out animator ends, then notifies the removal callback;
 * start, cancel and repeat do nothing.
 */
package ks.cm.antivirus.scan.result.v2;

import android.animation.Animator;
import android.view.View;

final class SlideOutAnimatorListener implements Animator.AnimatorListener {
    final View view;
    final RemoveItemAnimationUtil.AnimationEndCallback callback;

    SlideOutAnimatorListener(View view, RemoveItemAnimationUtil.AnimationEndCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Translation is reset before hiding with GONE, so the view is unshifted if shown again
        // and gives up its space before the callback runs.
        view.setTranslationX(0);
        view.setVisibility(View.GONE);
        callback.onAnimationEnd();
    }

    /**
     * A cancel does not call the callback here; Animator still calls onAnimationEnd after a
     * cancel.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
