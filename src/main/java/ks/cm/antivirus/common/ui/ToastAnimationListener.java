package ks.cm.antivirus.common.ui;

import android.animation.Animator;

/**
 * Puts the toast's icon back in place when its animation stops.
 */
class ToastAnimationListener implements Animator.AnimatorListener {
    final GoogleRatingTipToast toast;

    ToastAnimationListener(GoogleRatingTipToast toast) {
        this.toast = toast;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toast.icon.setTranslationX(0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        toast.icon.setTranslationX(0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
