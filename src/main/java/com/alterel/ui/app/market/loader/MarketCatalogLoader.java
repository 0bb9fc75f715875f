package com.alterel.ui.app.market.loader;

/**
 * Loads a category list (see MarketCategoryIds): the categories are the entries of one page of
 * the list of posId, kept for a day.
 */
public class MarketCatalogLoader extends MarketDataLoader {
    private static final int CATALOG_SIZE = 100;

    public MarketCatalogLoader(String posId) {
        super(0, CATALOG_SIZE, posId);
    }

    @Override
    protected long getCacheDuration() {
        return 24 * 60 * 60 * 1000L;
    }
}
