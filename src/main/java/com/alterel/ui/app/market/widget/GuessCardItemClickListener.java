/*
 * Sends a click on a guess card item to the layout's item listener along with the layout's
 * position id and the stored app.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GuessCardItemClickListener implements View.OnClickListener {
    final MarketGuessCardLayout layout;
    final MarketApp app;

    GuessCardItemClickListener(MarketGuessCardLayout layout, MarketApp app) {
        this.layout = layout;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // A missing item listener makes the click a no-op.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
