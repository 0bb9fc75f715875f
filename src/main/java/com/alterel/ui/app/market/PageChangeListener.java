package com.alterel.ui.app.market;

import android.support.v4.view.ViewPager;

/**
 * The page listener the catalog screen hands to its tab strip (which passes the pager's page
 * events on to it). The catalog screen does nothing per page: its pages load when created.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MarketCatalogActivity activity;

    PageChangeListener(MarketCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
