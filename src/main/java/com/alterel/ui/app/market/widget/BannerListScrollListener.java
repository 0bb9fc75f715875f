package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class BannerListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final MarketSubjectBannerListView listView;

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    /**
     * Relays scroll state changes to the adapter only when one is set. Positions passed to
     * onScroll are not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (listView.adapter != null) {
            listView.adapter.onScrollStateChanged(abslistview, i);
        }
    }

    BannerListScrollListener(MarketSubjectBannerListView marketsubjectbannerlistview) {
        listView = marketsubjectbannerlistview;
    }
}
