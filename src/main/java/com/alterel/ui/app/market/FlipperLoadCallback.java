package com.alterel.ui.app.market;

import com.alterel.ui.widget.RefreshListener;

/**
 * The retry of the web screen's network page loads the page again.
 */
class FlipperLoadCallback implements RefreshListener {
    final MarketAppWebActivity activity;

    FlipperLoadCallback(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadUrl();
    }
}
