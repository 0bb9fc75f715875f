/*
 * Passes scroll-state changes of a MarketSubjectBannerListView on to that view's adapter and
 * ignores scroll-position callbacks.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class BannerListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final MarketSubjectBannerListView listView;

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The adapter is read on each event, so an adapter set after this listener is created
        // still receives changes, and no call is made while it is null.
        if (listView.adapter != null) {
            listView.adapter.onScrollStateChanged(abslistview, scrollState);
        }
    }

    BannerListScrollListener(MarketSubjectBannerListView marketsubjectbannerlistview) {
        listView = marketsubjectbannerlistview;
    }
}
