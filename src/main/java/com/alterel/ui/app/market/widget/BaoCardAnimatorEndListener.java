/*
 * Chains two animations: when the animator this is attached to ends, the second animator given at
 * construction is started.
 */
package com.alterel.ui.app.market.widget;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd acts, starting the animation given at construction; layout is stored but
 * not read here.
 */
class BaoCardAnimatorEndListener implements Animator.AnimatorListener {
    final MarketBaoCardLayout layout;
    final com.nineoldandroids.animation.Animator animation;

    BaoCardAnimatorEndListener(MarketBaoCardLayout owner, com.nineoldandroids.animation.Animator animation) {
        layout = owner;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The ended animator is ignored, and the same stored animator is started again on every
        // end event this listener receives.
        animation.start();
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
