package com.alterel.ui.app.market.adapter;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

/**
 * The views of one MarketCatalogAdapter row.
 */
class CatalogViewHolder {
    final MarketCatalogAdapter adapter;
    AppIconImageView icon;
    TextView name;

    CatalogViewHolder(MarketCatalogAdapter adapter) {
        this.adapter = adapter;
    }
}
