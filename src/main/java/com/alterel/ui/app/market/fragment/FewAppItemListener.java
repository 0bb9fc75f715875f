/*
 * Click handler for the few-app recommendation card in MarketPicksFragment; it only starts the
 * download or open of the clicked app and passes the position id on.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.ItemClickListener;

class FewAppItemListener implements ItemClickListener {
	final MarketPicksFragment fragment;
	
	FewAppItemListener(MarketPicksFragment f) {
		fragment = f;
	}
	@Override
	public void onItemClick(String posId, MarketApp app) {
		fragment.onDownloadOrOpenAd(posId, app);
	}

}
