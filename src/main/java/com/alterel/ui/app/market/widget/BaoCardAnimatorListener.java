/*
 * Lets a MarketBaoCardLayout learn when an animation it watches has finished by forwarding the end
 * event.
 */
package com.alterel.ui.app.market.widget;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd does work, calling onAnimationDone; the other three callbacks are empty.
 */
class BaoCardAnimatorListener implements Animator.AnimatorListener {
    final MarketBaoCardLayout layout;

    BaoCardAnimatorListener(MarketBaoCardLayout owner) {
        layout = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The ended animator is not passed on, so the layout gets the same call for any animator
        // this listener is attached to.
        layout.onAnimationDone();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
