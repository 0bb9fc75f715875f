/*
 * Click handler for games items in MarketPopFragment; a non-null app is downloaded or opened
 * through the fragment with the given position id.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.GamesItemClickListener;

class GamesItemListener implements GamesItemClickListener {
	
	final MarketPopFragment fragment;
	
	GamesItemListener(MarketPopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(String posId, MarketApp app) {
		if (app != null) {
			fragment.onDownloadOrOpenAd(posId, app);
		}
	}
}
