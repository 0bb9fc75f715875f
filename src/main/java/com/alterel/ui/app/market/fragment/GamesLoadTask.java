/*
 * Loads game recommendations for MarketPopFragment and fills one area from the result. Data type
 * 13 shows the history view and a games block of three picks. Any other type hides that block and
 * fills the banner with up to five recommendable apps if the banner has none yet. A null or empty
 * result shows the history view and hides both the banner and the block.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketRecommendLoader;

import java.util.ArrayList;
import java.util.List;

class GamesLoadTask extends MarketRecommendLoader {
	final MarketPopFragment fragment;
	final boolean refresh;
	
	
	GamesLoadTask(MarketPopFragment f, String url, int dataType, boolean b) {
		super(url, dataType);
		fragment = f;
		refresh = b;
	}
	
	@Override
	public void onLoadFinish(MarketAppList object) {
		super.onLoadFinish(object);
		
		// Without both layouts nothing is changed, not even the refresh clear.
		if (null == fragment.mRecommendGamesLayout || null == fragment.mRecommandLayout) {
			return;
		}
		
		if (refresh) {
			fragment.mRecommandLayout.clearAll();
		}
		
		if (object != null && object.getApps() != null && !object.getApps().isEmpty()) {
			if (object.getDataType() == 13) {
				fragment.mRecommandHistory.show();
				fragment.mRecommandLayout.hide();
				List<MarketApp> subList = new ArrayList<MarketApp>();
				List<MarketApp> galleryList = new ArrayList<MarketApp>();
				List<MarketApp> halfList = new ArrayList<MarketApp>();
				for (MarketApp app : object.getApps()) {
					if (app.getShowType() == 1003){
						subList.add(app);
						continue;
					}
					if (app.getShowType() == 1005) {
						galleryList.add(app);
					}
				}
				
				// The block needs at least one app of show type 1003 and two of show type 1005, or
				// it is hidden; apps of other show types are not used.
				if (subList.size() < 1 || galleryList.size() < 2) {
					fragment.mRecommendGamesLayout.hide();
				} else {
					for (MarketApp app : subList) {// take one
						if (app.isRecommendable()) {
							halfList.add(app);
							break;
						} 
					}
					
					if (halfList.isEmpty()) {
						halfList.add(subList.get(0));
					}
					
					int num = 0;// take two
					for (MarketApp app : galleryList) {
						if (num == 2) {
							break;
						}
						
						if (app.isRecommendable()) {
							halfList.add(app);
							num++;
						}
					}
					
					// Example: with gallery A (displayable only) and B, C (both recommendable),
					// the first pass already takes B and C. If only A is recommendable, this pass
					// adds the next displayable app after it, and contains keeps A from going in
					// twice. With too few displayable apps the list ends up shorter than three.
					if (num < 2) {// fill the rest with displayable apps
						for (MarketApp app : galleryList) {
							if (num == 2) {
								break;
							}
							
							if (app.isDisplayable() && !halfList.contains(app)) {
								halfList.add(app);
								num++;
							}
						}
					}
					
					fragment.mRecommendGamesLayout.show();
					fragment.mRecommendGamesLayout.bindItems("40", halfList);
				}
			} else {
				fragment.mRecommendGamesLayout.hide(); 
				if (fragment.mRecommandLayout.getBannerCount() <= 0) {
					fragment.showDataMode();
					fragment.mRecommandHistory.hide();
					List<MarketApp> subList = new ArrayList<MarketApp>();
					int num = 0;
					for (MarketApp app : object.getApps()) {
						// num <= 4 lets num run from 0 to 4, so the banner gets at most five apps,
						// in result order.
						if (num <= 4 && app.isRecommendable()) {
							subList.add(app);
							num++;
						}
					}
					fragment.mRecommandLayout.setOffscreenPageLimit(1);
					fragment.mRecommandLayout.addBanner("40", subList);
					if (subList.size() == 0) {
						fragment.mRecommandLayout.hide();
					} else {
						fragment.mRecommandLayout.show();
						fragment.mRecommandLayout.postDelayed(
								new GamesRecommendRunnable(this), 200L);
					}
				}
			}
			
		} else {
			fragment.mRecommandHistory.show();
			fragment.mRecommandLayout.hide();
			fragment.mRecommendGamesLayout.hide();
		}
	}
	
	@Override
	protected boolean canLoad() {
		return super.canLoad();
	}
	
	@Override
	public boolean isRefresh() {
		return refresh;
	}
	
}
