package com.alterel.ui.app.market.loader;

/**
 * Loads the first page of a recommendation list (banners, recommended games) with count entries.
 */
public class MarketRecommendLoader extends MarketDataLoader {
    public MarketRecommendLoader(String posId, int count) {
        super(0, count, posId);
    }
}
