package com.alterel.ui.app.market;

import android.view.View;

/**
 * A tap on the catalog screen's title leaves the screen, like its back button.
 */
class CatalogTitleClickListener implements View.OnClickListener {
    final MarketCatalogActivity activity;

    CatalogTitleClickListener(MarketCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickBack(v);
    }
}
