package com.alterel.ui.app.market;

/**
 * Told the Google Play address that a link resolved to (see MarketViewUtils.openMarketUrl).
 */
public interface GooglePlayUrlListener {
    void GetGooglePlayUrlFinished(String url);
}
