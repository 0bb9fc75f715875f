package com.alterel.ui.app.market.widget;

import com.nineoldandroids.animation.Animator;

/**
 * Only callback c does work, calling onAnimationDone; the other three callbacks are empty.
 */
class BaoCardAnimatorListener implements Animator.AnimatorListener {
    final MarketBaoCardLayout layout;

    BaoCardAnimatorListener(MarketBaoCardLayout owner) {
        layout = owner;
    }

    @Override
    public void c(Animator animator) {
        layout.onAnimationDone();
    }

    @Override
    public void d(Animator animator) {
    }

    @Override
    public void a(Animator animator) {
    }

    @Override
    public void b(Animator animator) {
    }
}
