package com.alterel.ui.app.market.loader;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;

/**
 * Keeps what the loaded pages carry for the whole market: the "bao" ad, the entry of show type
 * SHOW_TYPE_BAO that the picks page shows as its unfolding top card.
 */
public class MarketLoaderManager {
    public static final int SHOW_TYPE_BAO = 1008;
    private static final MarketLoaderManager INSTANCE = new MarketLoaderManager();
    private MarketApp baoAd;

    public static MarketLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Takes the first recommendable bao entry of a loaded page as the bao ad. */
    synchronized void onPageLoaded(MarketAppList list) {
        for (MarketApp app : list.getApps()) {
            if (app != null && app.getShowType() == SHOW_TYPE_BAO && app.isRecommendable()) {
                baoAd = app;
                return;
            }
        }
    }

    /** The bao ad, or null when none is loaded or its app got installed. */
    public synchronized MarketApp getBaoAd() {
        if (baoAd != null && baoAd.isInstalled()) {
            return null;
        }
        return baoAd;
    }
}
