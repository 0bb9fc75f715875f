package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class SubjectBaseListScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectBaseListView listView;

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Relays scroll state changes to the adapter only when one is set. Positions passed to
        // onScroll are not used.
        if (listView.adapter != null)
            listView.adapter.onScrollStateChanged(abslistview, i);
    }

    SubjectBaseListScrollListener(MarketSubjectBaseListView marketsubjectbaselistview) {
        listView = marketsubjectbaselistview;
    }
}
