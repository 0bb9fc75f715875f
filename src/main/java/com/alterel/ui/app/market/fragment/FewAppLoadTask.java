/*
 * Loads the few-app recommendation for MarketPicksFragment only when the fragment's flag allows
 * it, then shows and reports the first app of the result.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;

class FewAppLoadTask extends MarketDataLoader {
	final MarketPicksFragment fragment;
	
	FewAppLoadTask(MarketPicksFragment f,  int type, int mapType , String loadUrl ) {
		super(type, mapType, loadUrl);
		fragment = f;
	}

	@Override
	protected boolean canLoad() {
		fragment.initShowFewAppFlag();
		return fragment.mIsShowFewAppRecommend == 1;
	}

	@Override
	public void onLoadFinish(MarketAppList object) {
		super.onLoadFinish(object);
		// Only the first app is used; a null or empty result leaves the card as it was.
		if (object != null && object.getApps() != null && !object.getApps().isEmpty()) {
			fragment.mFewAppRecommendLayout.load(object.getApps().get(0), fragment.viewId, true, false);
			fragment.mFewAppRecommendLayout.show();
			MarketViewUtils.reportShow(object.getApps().get(0), "31", null);
		}
	}

	@Override
	protected long getCacheDuration() {
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; this fits in an int before it is widened
		// to long.
		return 24 * 60 * 60 * 1000;
	}
}
