package com.alterel.ui.app.market.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    final MarketSubjectGalleryView gridView;

    GalleryPageChangeListener(MarketSubjectGalleryView marketsubjectgalleryview) {
        gridView = marketsubjectgalleryview;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // An empty gallery ignores page changes, which also keeps the modulo below from dividing
        // by zero.
        if (gridView.getItemCount() > 0) {
            // The pager cycles endlessly, so map the page onto the item list
            i %= gridView.items.size();
            // For example, with 5 items, page 12 becomes 12 % 5 = 2, so indicator 2 is checked.
            gridView.indicatorView.check(i);
            View view = gridView.pager.findViewWithTag(Integer.valueOf(i));
            if (view instanceof MarketSubjectGalleryItemLayout) {
                ((MarketSubjectGalleryItemLayout) view).release();
            }

            // A null entry returns without calling onItemSelected.
            MarketApp item = (MarketApp) gridView.items.get(i);
            if (item != null) {
                gridView.cacheAd(item);
                return;
            }
        }
    }
}
