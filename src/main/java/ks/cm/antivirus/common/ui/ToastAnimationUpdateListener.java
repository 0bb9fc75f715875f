package ks.cm.antivirus.common.ui;

import android.animation.ValueAnimator;

/**
 * Slides the toast's icon from half again the target distance to the target, eased by the
 * toast's interpolator, once per animation round.
 */
class ToastAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GoogleRatingTipToast toast;
    final int target;

    ToastAnimationUpdateListener(GoogleRatingTipToast toast, int target) {
        this.toast = toast;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        float eased = toast.interpolator.getInterpolation(fraction);
        toast.icon.setTranslationX(target / 2f * (1f - eased));
    }
}
