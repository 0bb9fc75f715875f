/*
 * Click listener that reports the bound ad, with the layout's mPosId, to the layout's item
 * listener if one is set. It reads that listener at click time, not at construction.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class MarketPicksTwoPicFirstListener implements View.OnClickListener  {
    final MarketApp ad;
    final MarketPicksTwoPicLayout layout;

    MarketPicksTwoPicFirstListener(MarketPicksTwoPicLayout cardLayout, MarketApp marketApp) {
        layout = cardLayout;
        ad = marketApp;
    }

    @Override
    public void onClick(View view) {
        if (layout.mOnItemOperListener != null) {
            layout.mOnItemOperListener.onItemClick(layout.mPosId, ad);
        }
    }
}
