/*
 * Scroll listener that passes only scroll-state changes to the activity's recommendation adapter,
 * and skips them while that adapter is null; position updates are ignored.
 */
package com.alterel.ui.app.search;

import android.widget.AbsListView;

class ListScrollForwarder implements AbsListView.OnScrollListener {

    final AppSearchActivity activity;

    ListScrollForwarder(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != activity.recomAdapter) {
            activity.recomAdapter.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
