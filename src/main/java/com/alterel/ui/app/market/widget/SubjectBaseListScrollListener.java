/*
 * Passes scroll-state changes of a MarketSubjectBaseListView on to its adapter and ignores
 * scroll-position callbacks.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class SubjectBaseListScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectBaseListView listView;

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The adapter is read on each event, so one assigned after this listener is created is
        // still notified, and nothing happens while it is null.
        if (listView.adapter != null)
            listView.adapter.onScrollStateChanged(abslistview, scrollState);
    }

    SubjectBaseListScrollListener(MarketSubjectBaseListView marketsubjectbaselistview) {
        listView = marketsubjectbaselistview;
    }
}
