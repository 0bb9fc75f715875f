package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the content toward the settle target on each frame.
 */
final class SettleStartListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayout owner;

    SettleStartListener(PushScrollLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateScrollPosition(((Integer) animation.getAnimatedValue()).intValue());
    }
}
