/*
 * Handles an operation on a games banner item in MarketPopFragment by starting the download or
 * open, then hiding the guess-like panel and setting its keyword to the app's package name.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.RecommendItemOperListener;

class GamesBannerListener implements RecommendItemOperListener {
	final MarketPopFragment fragment;
	
	GamesBannerListener(MarketPopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemOper(String posId, MarketApp app) {
		if (app != null) {
			fragment.onDownloadOrOpenAd(posId, app);
			if (fragment.mGuessLikeLayout != null) {
				fragment.mGuessLikeLayout.hide();
				fragment.mGuessLikeLayout.setKeyword(app.getPkgName());
			}
		}
	}
}
