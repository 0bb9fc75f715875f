/*
 * Forwards a click on a game big card item to the layout's item listener, passing the layout's
 * position id and the stored app.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksGameBigCardItemClickListener implements View.OnClickListener {
    final MarketPicksGameBigCardLayout layout;
    final MarketApp app;

    PicksGameBigCardItemClickListener(MarketPicksGameBigCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // Without an item listener on the layout, nothing happens.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
