/*
 * Opens the recommendation history activity from MarketPopFragment when the history view's clear
 * callback fires; nothing is cleared here.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketRecommandHistoryActivity;
import com.alterel.ui.app.market.widget.HistoryClearListener;

class GamesMoreClickListener implements HistoryClearListener {
	final MarketPopFragment fragment;
	
	GamesMoreClickListener(MarketPopFragment f) {
		fragment = f;
	}
	
	@Override
	public void clearHistory() {
		MarketRecommandHistoryActivity.startDefault(fragment.getActivity());
	}
}
