package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

/**
 * Told when a game of the recommended games header is tapped, with the header's list id.
 */
public interface GamesItemClickListener {
    void onItemClick(String posId, MarketApp app);
}
