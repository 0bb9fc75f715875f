/*
 * Reports a click on a big card to the layout's item listener, passing the layout's position id
 * and the app given here.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksBigCardClickListener implements View.OnClickListener {
    final MarketPicksBigCardLayout layout;
    final MarketApp app;

    PicksBigCardClickListener(MarketPicksBigCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // With no item listener on the layout, the click is dropped.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
