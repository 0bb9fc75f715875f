/*
 * Passes scroll-state changes of a MarketSubjectListCmFamily list on to its adapter and ignores
 * scroll-position callbacks.
 */
package com.alterel.ui.app.market.widget;

import android.widget.AbsListView;

class ListCmFamilyScrollListener implements AbsListView.OnScrollListener {

    final MarketSubjectListCmFamily family;

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // The adapter is read on each event, so one assigned later is still notified, and nothing
        // happens while it is null.
        if (family.adapter != null)
            family.adapter.onScrollStateChanged(abslistview, scrollState);
    }

    ListCmFamilyScrollListener(MarketSubjectListCmFamily marketsubjectlistcmfamily) {
        family = marketsubjectlistcmfamily;
    }
}
