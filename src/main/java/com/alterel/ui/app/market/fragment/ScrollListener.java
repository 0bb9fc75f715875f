package com.alterel.ui.app.market.fragment;

import android.widget.AbsListView;

/**
 * Passes the time list's scroll state to its adapter and its scroll positions to the fragment
 * (which loads the next page near the end).
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final MarketTimeExpendbleListFragment fragment;

    ScrollListener(MarketTimeExpendbleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.mListAdapter != null) {
            fragment.mListAdapter.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
