/*
 * Sends a click on one card item to the layout's item listener, together with the layout's
 * position id and the bound app.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class BaoCardItemClickListener implements View.OnClickListener {
    final MarketBaoCardLayout layout;
    final MarketApp app;

    BaoCardItemClickListener(MarketBaoCardLayout layout, MarketApp app) {
        this.layout = layout;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored when no item listener is set.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
