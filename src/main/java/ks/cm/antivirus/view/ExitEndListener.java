package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the result views to their leave position.
 */
final class ExitEndListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayoutForSafe owner;

    ExitEndListener(PushScrollLayoutForSafe owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.translateViews(((Integer) animation.getAnimatedValue()).intValue());
    }
}
