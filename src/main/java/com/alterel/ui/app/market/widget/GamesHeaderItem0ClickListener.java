/*
 * Sends a click to the MarketRecommendGamesHeaderLayout's onItemOperListener, passing the layout's
 * listId and item 0 of its items list. The click is dropped while no listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GamesHeaderItem0ClickListener implements View.OnClickListener {

    final MarketRecommendGamesHeaderLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.onItemOperListener != null)
            layout.onItemOperListener.onItemClick(layout.listId, (MarketApp)layout.items.get(0));
    }

    GamesHeaderItem0ClickListener(MarketRecommendGamesHeaderLayout marketrecommendgamesheaderlayout) {
        layout = marketrecommendgamesheaderlayout;
    }
}
