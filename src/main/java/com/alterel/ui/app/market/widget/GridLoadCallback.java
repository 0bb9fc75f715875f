/*
 * When the list reports it is ready, attaches the MarketSubjectGridView's adapter to the given
 * HFGridView. The adapter is read at that moment, not when this callback is created.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.widget.HFGridView;
import com.alterel.ui.widget.ListReadyListener;

class GridLoadCallback implements ListReadyListener {

    final MarketSubjectGridView gridView;
    final HFGridView listView;

    @Override
    public void onReady() {
        listView.setAdapter(gridView.adapter);
    }

    GridLoadCallback(MarketSubjectGridView marketsubjectgridview, HFGridView hfgridview) {
        gridView = marketsubjectgridview;
        listView = hfgridview;
    }
}
