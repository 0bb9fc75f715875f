/*
 * Global layout listener that stays attached until the layout becomes taller than 30 dp, then
 * removes itself.
 */
package com.alterel.ui.app.market.widget;

import android.view.ViewTreeObserver;

import com.alterel.util.DimenUtils;

class GuessYouWantLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MarketGuessYouWantLayout layout;

    GuessYouWantLayoutListener(MarketGuessYouWantLayout owner) {
        layout = owner;
    }

    @Override
    public void onGlobalLayout() {
        int mMinHeight = DimenUtils.dipToPx(layout.context, 30.0F);

        int mh = layout.getHeight();

        // At density 2 the threshold is 60 px: a height of 60 keeps the listener, 61 removes it.
        if (mh > mMinHeight) {
            layout.treeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
