/*
 * Reports a click on a guess card to the layout's item listener, with the layout's position id and
 * the app bound here.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GuessCardClickListener implements View.OnClickListener {
    final MarketGuessCardLayout layout;
    final MarketApp app;

    GuessCardClickListener(MarketGuessCardLayout layout, MarketApp app) {
        this.layout = layout;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the layout has no item listener.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
