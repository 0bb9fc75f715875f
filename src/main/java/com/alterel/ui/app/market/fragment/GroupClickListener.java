package com.alterel.ui.app.market.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps the time list's groups open: a tap on a group header is taken and does nothing.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MarketTimeExpendbleListFragment fragment;

    GroupClickListener(MarketTimeExpendbleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
