package com.alterel.ui.app.market.adapter;

import android.view.View;

/**
 * A tap on a subject row goes to the adapter, which finds the row from the view's tag.
 */
class SubjectClickListener implements View.OnClickListener {
    final MarketSubjectBaseAdapter adapter;

    SubjectClickListener(MarketSubjectBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handleItemClick(v);
    }
}
