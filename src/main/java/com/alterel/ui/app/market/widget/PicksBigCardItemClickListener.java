/*
 * Forwards a click on a big card item to the layout's item listener with the layout's position id
 * and the stored app.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksBigCardItemClickListener implements View.OnClickListener {
    final MarketPicksBigCardLayout layout;
    final MarketApp app;

    PicksBigCardItemClickListener(MarketPicksBigCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing when the layout has no item listener.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
