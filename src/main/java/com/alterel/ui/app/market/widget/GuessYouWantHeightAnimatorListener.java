/*
 * Drives the layout's height from a value animator, setting a new full-width height on every
 * frame.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

import com.nineoldandroids.animation.ValueAnimator;

class GuessYouWantHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final MarketGuessYouWantLayout layout;

    GuessYouWantHeightAnimatorListener(MarketGuessYouWantLayout owner) {
        layout = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, as from an int animator; any other type fails
        // this cast.
        int tempHeight = (Integer) animation.getAnimatedValue();
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, tempHeight));
    }
}
