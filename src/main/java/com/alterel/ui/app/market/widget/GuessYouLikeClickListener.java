/*
 * Click handler for a MarketItemGuessYouLikeLayout that passes the second item of its list to
 * onItemClick. It does nothing when the list is null or holds fewer than two items.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GuessYouLikeClickListener implements View.OnClickListener {

    final MarketItemGuessYouLikeLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.items != null && layout.items.size() > 1) {
            layout.onItemClick((MarketApp)layout.items.get(1));
        }
    }

    GuessYouLikeClickListener(MarketItemGuessYouLikeLayout marketitemguessyoulikelayout) {
        layout = marketitemguessyoulikelayout;
    }
}
