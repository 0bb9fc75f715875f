/*
 * Sends a click on a big icon item to the layout's item listener, with the layout's position id
 * and the app kept here.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksBigIconItemClickListener implements View.OnClickListener {
    final MarketPicksBigIconLayout layout;
    final MarketApp app;

    PicksBigIconItemClickListener(MarketPicksBigIconLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent when the layout has no item listener.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
