/*
 * Scroll listener for the results list that forwards scroll-state changes to the result adapter
 * and asks the activity for the next page near the end of the list.
 */
package com.alterel.ui.app.search;

import android.widget.AbsListView;

class ListLoadMoreListener implements AbsListView.OnScrollListener {

    final AppSearchActivity activity;

    ListLoadMoreListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != activity.resultAdapter)
            activity.resultAdapter.onScrollStateChanged(view, scrollState);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Request the next page once the last visible item comes within five items of the end
        int min = 5;
        int total = totalItemCount - min;
        // On short lists the threshold is raised to one past the visible count. For example, 8
        // items with 6 visible gives 8-5=3, raised to 7, so it fires when firstVisibleItem is 1.
        if (total < visibleItemCount + 1) {
            total = visibleItemCount + 1;
        }
        if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount == total)) {
            // A page is requested only when a positive total exists, fewer than that total are
            // loaded, and currentState is 3.
            if (activity.totalResultCount > 0 && activity.totalResultCount > activity.loadedResultCount &&
                    activity.currentState == 3) {
                activity.loadMoreResults();
            }
        }
    }

}
