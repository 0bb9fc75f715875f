/*
 * Opens the recommendation history activity from MarketPicksFragment when the history clear
 * callback fires; nothing is cleared here.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketRecommandHistoryActivity;
import com.alterel.ui.app.market.widget.HistoryClearListener;

class MoreClickListener implements HistoryClearListener {
	final MarketPicksFragment fragment;
	
	MoreClickListener(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	public void clearHistory() {
		MarketRecommandHistoryActivity.startDefault(fragment.getActivity());
	}
}
