/*
 * Page-change listener for a looping recommend banner. Each selected pager position is reduced
 * modulo the banner count, and the indicator is checked at that index. Images of a main-layout
 * page tagged with that index are recycled, and the ad at that index is recorded when present.
 * Nothing happens when there are no banners.
 */
package com.alterel.ui.app.market.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class RecommandPlayPageListener implements ViewPager.OnPageChangeListener {
	final MarketRecommandPlayLayout playLayout;
	
	RecommandPlayPageListener( MarketRecommandPlayLayout container) {
		this.playLayout = container;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int bannerCount = this.playLayout.getBannerCount();
		if (bannerCount > 0) {
			// For example, position 7 with 3 banners selects banner 1.
			position %= bannerCount;
			this.playLayout.indicator.check(position);
			View view = this.playLayout.viewPager.findViewWithTag(position);
			if (view instanceof MarketRecommendMainLayout) {
				((MarketRecommendMainLayout) view).recycleImages();
			}
			if (!this.playLayout.viewPager.isAutoFliping()) {
				this.playLayout.viewPager.getAdById(position);
			}
			final MarketApp app = this.playLayout.viewPager.getAdById(position);
			if (app != null) {
				this.playLayout.recordAd(app);
			}
		}
	}
}
