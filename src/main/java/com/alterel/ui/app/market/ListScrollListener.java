package com.alterel.ui.app.market;

import android.widget.AbsListView;

import com.alterel.net.NetManager;

/**
 * The update list's scrolling: image loading of the market resumes when the list comes to rest.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final MarketUpdateActivity activity;

    ListScrollListener(MarketUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            NetManager.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
