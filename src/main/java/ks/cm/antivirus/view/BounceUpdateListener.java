package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the content up and back with each bounce.
 */
final class BounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayout owner;

    BounceUpdateListener(PushScrollLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateScrollPosition(((Integer) animation.getAnimatedValue()).intValue());
    }
}
