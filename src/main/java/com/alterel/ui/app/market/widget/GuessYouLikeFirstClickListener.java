/*
 * Opens the first app of the layout's item list when the view is clicked.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GuessYouLikeFirstClickListener implements View.OnClickListener {
    final MarketItemGuessYouLikeLayout layout;

    GuessYouLikeFirstClickListener(MarketItemGuessYouLikeLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {
        // A null or empty list makes the click do nothing; index 0 is read only after the size
        // check.
        if (layout.items != null && layout.items.size() > 0) {
            layout.onItemClick((MarketApp) layout.items.get(0));
        }
    }
}
