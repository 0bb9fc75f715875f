/*
 * Reloads the catalog fragment's list through setCatalogList each time the refresh widget signals
 * a refresh.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.widget.RefreshListener;

class CatalogRefreshListener implements RefreshListener {
    final MarketCatalogFragment fragment;

    CatalogRefreshListener(MarketCatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.setCatalogList();
    }
}
