/*
 * Sends a click on a general card item to the layout's item listener, together with the layout's
 * position id and the app kept here.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksGenralCardItemClickListener implements View.OnClickListener {
    final MarketPicksGenralCardLayout layout;
    final MarketApp app;

    PicksGenralCardItemClickListener(MarketPicksGenralCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // A missing item listener leaves the click without any effect.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
