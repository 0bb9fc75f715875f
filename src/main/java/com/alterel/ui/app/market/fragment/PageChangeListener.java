/*
 * Reports a MarketGamesFragment page change when the pager starts settling, using the adapter item
 * at the pager's current index.
 */
package com.alterel.ui.app.market.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener implements OnPageChangeListener {
	final MarketGamesFragment fragment;
	
	PageChangeListener(MarketGamesFragment f) {
		fragment = f;
	}
	
	@Override
	public void onPageSelected(int index) {
		
	}

	@Override
	public void onPageScrolled(int index, float positionOffset,
			int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling follows a release or fling, so one report goes out per settle even when the
		// page stays the same; onPageSelected reports nothing.
		if (ViewPager.SCROLL_STATE_SETTLING == state) {
			int pos = fragment.mViewPager.getCurrentItem();
			fragment.onPageChangeReport(fragment.mAdapter.getItem(pos));
		}
	}
}
