/*
 * Passes a click on a subject card to the layout's item listener, with the layout's position id
 * and the app given at construction.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksSubjectCardClickListener implements View.OnClickListener {
    final MarketPicksItemSubjectCardLayout layout;
    final MarketApp app;

    PicksSubjectCardClickListener(MarketPicksItemSubjectCardLayout owner, MarketApp info) {
        layout = owner;
        app = info;
    }

    @Override
    public void onClick(View v) {
        // If the layout has no item listener, the click is ignored.
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, app);
        }
    }
}
