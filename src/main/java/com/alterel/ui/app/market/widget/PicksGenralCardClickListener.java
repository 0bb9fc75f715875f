/*
 * Reports a click on a general card to the layout's item listener, passing the layout's position
 * id and the app bound here.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksGenralCardClickListener implements View.OnClickListener {
    final MarketPicksGenralCardLayout layout;
    final MarketApp app;

    PicksGenralCardClickListener(MarketPicksGenralCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when the layout has no item listener.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
