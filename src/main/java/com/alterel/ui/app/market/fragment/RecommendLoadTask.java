/*
 * Loads the banner recommendations for MarketPicksFragment. A non-empty result fills an empty
 * banner with up to five recommendable apps that filtMustHaveApp does not exclude. A null or empty
 * result shows the history view and hides the banner.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketRecommendLoader;

import java.util.ArrayList;
import java.util.List;

class RecommendLoadTask extends MarketRecommendLoader {
	final MarketPicksFragment fragment;
	final boolean refresh;
	
	
	RecommendLoadTask(MarketPicksFragment f, String url, int dataType, boolean b) {
		super(url, dataType);
		fragment = f;
		refresh = b;
	}

	
	@Override
	public void onLoadFinish(MarketAppList object) {
		super.onLoadFinish(object);
		// Without the banner layout nothing changes, not even the refresh clear.
		if (null != fragment.mRecommandLayout) {
			if (refresh) {
				fragment.mRecommandLayout.clearAll();
			}
			
				if (object != null && object.getApps() != null
						&& !object.getApps().isEmpty()) {
					// Banners are built only while the layout has none; the refresh clear above
					// runs before this check.
					if (fragment.mRecommandLayout.getBannerCount() <= 0) {
						fragment.showDataMode();
						fragment.mRecommandHistory.hide();
						List<MarketApp> subList = new ArrayList<MarketApp>();
						int num = 0;
						for (MarketApp app : object.getApps()) {
							// num <= 4 lets num run from 0 to 4, so at most five apps are taken;
							// for example, eight eligible apps give the first five in result
							// order.
							if (num <= 4 && app.isRecommendable() && !fragment.filtMustHaveApp(app)) {
								subList.add(app);
								num++;
							}
						}
						fragment.mRecommandLayout
								.setOffscreenPageLimit(1);
						fragment.mRecommandLayout.addBanner("41", subList);
						// If every app was filtered out, the banner is hidden.
						if (subList.size() == 0) {
							fragment.mRecommandLayout.hide();
						} else {
							fragment.mRecommandLayout.show();
							fragment.mRecommandLayout.postDelayed(
									new RecommendDelayRunnable(this), 200L);
						}

					}
				} else {
					fragment.mRecommandHistory.show();
					fragment.mRecommandLayout.hide();
				}
			
		}
	}
	
	@Override
	public boolean isRefresh() {
		return refresh;
	}
	
	
	@Override
	protected boolean canLoad() {
		fragment.initShowFewAppFlag();
		return super.canLoad();
	}
}
