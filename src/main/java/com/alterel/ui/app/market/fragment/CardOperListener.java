/*
 * Card item click handler for MarketListFragment that downloads or opens the app, then loads guess
 * data for it at most once.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.ItemClickListener;
import com.alterel.ui.app.market.widget.MarketBaseCardLayout;

class CardOperListener implements ItemClickListener {
	final MarketListFragment fragment;
	final MarketBaseCardLayout cardView;
	
	CardOperListener(MarketListFragment f, MarketBaseCardLayout card) {
		fragment = f;
		cardView = card;
	}
	
	@Override
	public void onItemClick(String posId, MarketApp app) {
		fragment.onDownloadOrOpenAd(fragment.mLoadPosId, app);
		// Skipped for null or already opened apps; the flag is set before loading so a repeat
		// click does not load again.
		if (null != app && !app.isOpened() && !app.isGuessLoaded()) {
			app.setGuessLoaded(true);
			cardView.loadGuessData(app.getPkgName());
		}
	}
}
