/*
 * Runs when the guess-you-want layout's animation ends, returning the layout to wrap-content
 * height and then starting each guess card child's show animation in turn.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;

class GuessYouWantAnimatorListener implements Animator.AnimatorListener {
    final MarketGuessYouWantLayout layout;

    GuessYouWantAnimatorListener(MarketGuessYouWantLayout owner) {
        layout = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Replaces the fixed height set frame by frame by GuessYouWantHeightAnimatorListener, so
        // the layout sizes to its content again.
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Delays grow by 30 per child index: children 0, 1 and 2 get 0, 30 and 60, so cards appear
        // one after another; non-card children still count towards the index.
        for(int index = 0; index < layout.childContainer.getChildCount(); ++index) {
            View child = layout.childContainer.getChildAt(index);
            if(child instanceof MarketGuessCardLayout) {
                ((MarketGuessCardLayout) child).showAnimated(index * 30);
            }
        }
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
