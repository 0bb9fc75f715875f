package com.alterel.ui.app.market.widget;

import com.nineoldandroids.animation.Animator;

/**
 * Only callback c acts, calling a() on the animation given at construction; layout is stored but
 * not read here.
 */
class BaoCardAnimatorEndListener implements Animator.AnimatorListener {
    final MarketBaoCardLayout layout;
    final com.nineoldandroids.animation.c animation;

    BaoCardAnimatorEndListener(MarketBaoCardLayout owner, com.nineoldandroids.animation.c animation) {
        layout = owner;
        this.animation = animation;
    }

    @Override
    public void c(Animator animator) {
        animation.a();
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
