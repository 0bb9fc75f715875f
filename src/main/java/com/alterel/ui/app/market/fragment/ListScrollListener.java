/*
 * Relays list scroll events to the fragment: scroll state changes go to the fragment's list
 * adapter, and position changes go to onListViewScroll.
 */
package com.alterel.ui.app.market.fragment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final MarketBaseFragment fragment;

    ListScrollListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter may not exist yet; state changes before it is set are dropped.
        if (fragment.mListAdapter != null) {
            fragment.mListAdapter.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
