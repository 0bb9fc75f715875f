package com.alterel.ui.app.market;

import com.alterel.ui.app.market.adapter.MarketUpdateAdapter;

/**
 * The update screen's answer to its list: a tapped update opens (or downloads) the app, and an
 * empty list closes the screen.
 */
class AdapterCallback implements MarketUpdateAdapter.Callback {
    final MarketUpdateActivity activity;

    AdapterCallback(MarketUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateClick(MarketApp app) {
        MarketViewUtils.downloadOrOpenAd(activity, "55", app, null, true);
    }

    @Override
    public void onListEmpty() {
        activity.onClickBack(null);
    }
}
