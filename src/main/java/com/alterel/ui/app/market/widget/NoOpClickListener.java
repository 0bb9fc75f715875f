/*
 * Click listener whose onClick is empty; setting it on a view takes clicks without any effect.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MarketItemGuessYouLikeLayout layout;

    NoOpClickListener(MarketItemGuessYouLikeLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
