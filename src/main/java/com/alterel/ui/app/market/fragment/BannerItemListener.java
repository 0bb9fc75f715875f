/*
 * Handles an operation on a recommendation banner item in MarketPicksFragment by starting the
 * download or open, then hiding the guess-like panel and setting its keyword to the app's package
 * name.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.RecommendItemOperListener;

class BannerItemListener implements RecommendItemOperListener {
	final MarketPicksFragment fragment;
	
	BannerItemListener(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	public void onItemOper(String posId, MarketApp app) {
		// A null app is ignored.
		if (app != null) {
			fragment.onDownloadOrOpenAd(posId, app);
			if (fragment.mGuessLikeLayout != null) {
				fragment.mGuessLikeLayout.hide();
				fragment.mGuessLikeLayout.setKeyword(app.getPkgName());
			}
		}
	}
}
