/*
 * Relays an item click to the MarketRecommandPlayLayout's onBannerItemListener, passing the id and
 * the app through unchanged. The click is dropped while no listener is set.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

class PlayLayoutListener implements ItemClickCallback {

    final MarketRecommandPlayLayout layout;

    @Override
    public void onItemClick(String id, MarketApp app) {
        if (layout.onBannerItemListener != null)
            layout.onBannerItemListener.onItemOper(id, app);
    }

    PlayLayoutListener(MarketRecommandPlayLayout marketrecommandplaylayout) {
        layout = marketrecommandplaylayout;
    }
}
