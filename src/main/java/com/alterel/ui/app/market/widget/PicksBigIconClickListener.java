/*
 * Passes a click on a big icon to the layout's item listener, together with the layout's position
 * id and the bound app.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksBigIconClickListener implements View.OnClickListener {
    final MarketPicksBigIconLayout layout;
    final MarketApp app;

    PicksBigIconClickListener(MarketPicksBigIconLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // A null item listener leaves the click without effect.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
