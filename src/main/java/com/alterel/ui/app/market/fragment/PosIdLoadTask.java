/*
 * Loads the main picks data for MarketPicksFragment. A finished load shows the data and the
 * header, calls loadExtraData when addData returns false, and schedules the Bao card load 200 ms
 * later. When there is no network the fragment switches to the no-network view.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;

class PosIdLoadTask extends MarketDataLoader {

	final MarketPicksFragment fragment;
	
	PosIdLoadTask(MarketPicksFragment f, int type, int mapType, String url) {
		super(type, mapType, url);
		fragment = f;
	}
	
	@Override
	protected boolean canLoad() {
		fragment.initShowFewAppFlag();
		return super.canLoad();
	}


	@Override
	public void onLoadFinish(MarketAppList object) {
		super.onLoadFinish(object);
		if (null != object) {
			fragment.showDataMode();
			fragment.mHeaderCategoryLayout.show();
			if (!fragment.addData(object)) {
				fragment.loadExtraData();
			}
			fragment.mListView.postDelayed(new LoadBaoRunnable(this), 200L);
		}
	}
	
	@Override
	public void onNoNetwork() {
		fragment.toNoNetMode();
	}
	
	@Override
	public void onLoadProgress(MarketAppList object) {
		// State 1 marks the extra hot-app request as running and shows the footer end view.
		if (1 == object.getState()) {
			fragment.mIsRequestingExtraHotApp = true;
			fragment.showDataMode();
			fragment.showFootEndView();
		}
	}
}
