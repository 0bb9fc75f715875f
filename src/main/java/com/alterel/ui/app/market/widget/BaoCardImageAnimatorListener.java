/*
 * After each pass of an image animation, notifies the layout and then hands the same ImageView
 * back to its animateImage method, so the layout can start another pass.
 */
package com.alterel.ui.app.market.widget;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;

class BaoCardImageAnimatorListener implements Animator.AnimatorListener {
    final MarketBaoCardLayout layout;
    final ImageView imageView;

    BaoCardImageAnimatorListener(MarketBaoCardLayout owner, ImageView imageview) {
        layout = owner;
        imageView = imageview;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The done notice is sent before the next pass is requested.
        layout.onImageAnimationDone();
        layout.animateImage(imageView);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
