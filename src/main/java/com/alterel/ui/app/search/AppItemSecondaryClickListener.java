/*
 * Per-row click handler that stores the adapter, row position and item when it is built, then
 * forwards a click to the adapter's listener as a secondary action.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.AppSearchItem;

class AppItemSecondaryClickListener implements View.OnClickListener {

    final AppSearchListAdapter adapter;
    final int position;
    final AppSearchItem item;

    AppItemSecondaryClickListener(AppSearchListAdapter adapter, int position, AppSearchItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        // The listener is read when the click happens, not when the row is bound; if it is null
        // the click does nothing.
        if (null != adapter.listener) {
            adapter.listener.onSecondaryAction(position, item);
        }
    }
}
