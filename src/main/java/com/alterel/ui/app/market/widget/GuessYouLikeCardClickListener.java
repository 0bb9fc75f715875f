/*
 * Opens the third app of the layout's item list when the view is clicked.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GuessYouLikeCardClickListener implements View.OnClickListener {
    final MarketItemGuessYouLikeLayout layout;

    GuessYouLikeCardClickListener(MarketItemGuessYouLikeLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {
        // Needs at least three items: a null list, or one with two or fewer items, leaves the
        // click ignored.
        if(layout.items != null && layout.items.size() > 2) {
            layout.onItemClick((MarketApp) layout.items.get(2));
        }
    }
}
