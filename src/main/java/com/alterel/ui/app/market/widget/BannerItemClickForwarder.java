/*
 * Adapts a GridItemOperListener callback into the pager's banner click listener.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

class BannerItemClickForwarder implements GridItemOperListener {
    final MarketBannerViewPager pager;

    BannerItemClickForwarder(MarketBannerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onItemOper(String posId, MarketApp app) {
        // Passes the position id and app through unchanged; with no listener set on the pager,
        // nothing happens.
        if (this.pager.mOnClickBannerItem != null)
            this.pager.mOnClickBannerItem.onItemClick(posId, app);
    }
}
