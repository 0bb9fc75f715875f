/*
 * Reports a click on a game big card to the layout's item listener, with the layout's position id
 * and the app given at construction.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksGameBigCardClickListener implements View.OnClickListener {
    final MarketPicksGameBigCardLayout layout;
    final MarketApp app;

    PicksGameBigCardClickListener(MarketPicksGameBigCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored if no item listener is set.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
