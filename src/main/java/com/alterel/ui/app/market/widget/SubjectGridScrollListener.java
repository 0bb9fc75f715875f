/*
 * Passes scroll-state changes of a MarketSubjectGridView's grid on to its adapter and ignores
 * scroll-position callbacks.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class SubjectGridScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectGridView gridView;

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The adapter is read on each event, so one assigned later is still notified, and nothing
        // happens while it is null.
        if (gridView.adapter != null)
            gridView.adapter.onScrollStateChanged(abslistview, scrollState);
    }

    SubjectGridScrollListener(MarketSubjectGridView marketsubjectgridview) {
        gridView = marketsubjectgridview;
    }
}
