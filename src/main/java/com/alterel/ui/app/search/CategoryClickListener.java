/*
 * Click handler that opens the market catalog's category page with its stored activity as the
 * context; the clicked view is ignored.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.ui.app.market.MarketCatalogActivity;

class CategoryClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    CategoryClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        MarketCatalogActivity.startCategoryPage(activity);
    }

}
