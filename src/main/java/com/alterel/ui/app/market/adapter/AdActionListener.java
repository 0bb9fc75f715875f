package com.alterel.ui.app.market.adapter;

import com.alterel.ui.app.market.MarketApp;

/**
 * Told when a list row's ad is to be downloaded or opened.
 */
public interface AdActionListener {
    void onAdDownload(MarketApp app);

    void onAdOpen(MarketApp app);
}
