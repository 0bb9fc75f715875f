/*
 * Passes scroll-state changes of a MarketSubjectCardView's list on to the card view's adapter and
 * ignores scroll-position callbacks.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class SubjectCardScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectCardView cardView;

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The adapter is read on each event, so one set later still receives changes, and nothing
        // happens while it is null.
        if (cardView.adapter != null) {
            cardView.adapter.onScrollStateChanged(abslistview, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    SubjectCardScrollListener(MarketSubjectCardView marketsubjectcardview) {
        cardView = marketsubjectcardview;
    }
}
