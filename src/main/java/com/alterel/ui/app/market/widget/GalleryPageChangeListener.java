/*
 * Keeps a MarketSubjectGalleryView in step with its pager whenever a page is selected. The page
 * number is reduced to an item index, and that index is used to check the indicator and to release
 * the item layout tagged with it. The item at that index is then passed to cacheAd.
 */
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
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing happens while getItemCount reports no items.
        if (gridView.getItemCount() > 0) {
            // The pager cycles endlessly, so map the page onto the item list
            position %= gridView.items.size();
            gridView.indicatorView.check(position);
            View view = gridView.pager.findViewWithTag(Integer.valueOf(position));
            if (view instanceof MarketSubjectGalleryItemLayout) {
                ((MarketSubjectGalleryItemLayout) view).release();
            }

            MarketApp item = (MarketApp) gridView.items.get(position);
            // A null entry in the item list is skipped without calling cacheAd.
            if (item != null) {
                gridView.cacheAd(item);
                return;
            }
        }
    }
}
