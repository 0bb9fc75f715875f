/*
 * Watches the animation on a MarketAnimHeart's image and, each time it ends, flips the heart
 * between two looks: a blue background with a white heart, or a white background with a blue
 * heart. The heart's state field records which look is showing. After each flip the listener
 * clears the image's animation and posts message 0 to the heart's handler with a 3 ms delay.
 */
package com.alterel.ui.app.market.widget;

import android.view.animation.Animation;

import com.alterel.resources.ResourceHelper;

class AnimHeartListener implements Animation.AnimationListener {

    final MarketAnimHeart heart;

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        // Swap the heart's colours each time the animation ends
        switch(heart.state) {
        // For any state other than 0 or 1 the look stays the same, but the animation is still
        // cleared and the message is still sent.
        case 0:
            heart.background.setBackgroundResource(ResourceHelper.getDrawableId(heart.context, "market_heart_bg_blue"));
            heart.imageView.setImageResource(ResourceHelper.getDrawableId(heart.context, "market_heart_white"));
            heart.state = 1;
            break;

        case 1:
            heart.background.setBackgroundResource(ResourceHelper.getDrawableId(heart.context, "market_heart_bg_white"));
            heart.imageView.setImageResource(ResourceHelper.getDrawableId(heart.context, "market_heart_blue"));
            heart.state = 0;
            break;
        }
        heart.imageView.clearAnimation();
        heart.handler.sendEmptyMessageDelayed(0, 3L);
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    AnimHeartListener(MarketAnimHeart marketanimheart) {
        heart = marketanimheart;
    }
}
