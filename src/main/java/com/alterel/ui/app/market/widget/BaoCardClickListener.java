/*
 * Reports a tap on one card's app to the layout's item listener, tagged with the layout's position
 * id.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class BaoCardClickListener implements View.OnClickListener {
    final MarketBaoCardLayout layout;
    final MarketApp app;

    BaoCardClickListener(MarketBaoCardLayout layout, MarketApp app) {
        this.layout = layout;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // With no item listener set, the click is dropped.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
