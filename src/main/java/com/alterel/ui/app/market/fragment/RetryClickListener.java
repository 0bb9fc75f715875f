/*
 * Sends a click on the retry view to the fragment's onRetry, whatever view was clicked.
 */
package com.alterel.ui.app.market.fragment;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final MarketBaseFragment fragment;

    RetryClickListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onRetry();
    }
}
