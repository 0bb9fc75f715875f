package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

/**
 * Callback that receives the market app on which an item operation happened.
 */
public interface ItemOperListener {
	public void onItemOper(MarketApp app);
}
