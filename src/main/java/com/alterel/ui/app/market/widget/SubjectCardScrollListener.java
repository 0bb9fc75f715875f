package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class SubjectCardScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectCardView cardView;

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Relays scroll state changes to the adapter only when one is set. Positions passed to
        // onScroll are not used.
        if (cardView.adapter != null) {
            cardView.adapter.onScrollStateChanged(abslistview, i);
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    SubjectCardScrollListener(MarketSubjectCardView marketsubjectcardview) {
        cardView = marketsubjectcardview;
    }
}
