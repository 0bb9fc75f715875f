package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the content with the collapse animation.
 */
final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayout owner;

    CollapseUpdateListener(PushScrollLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.updateScrollPosition(((Integer) animation.getAnimatedValue()).intValue());
    }
}
