/*
 * Grid cell click handler that stores the adapter, position and item when it is built, and calls
 * the adapter listener's onRecomSecondary if that listener is set.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.RecomAppItem;

class RecomGridPrimaryClickListener implements View.OnClickListener {

    final AppSearchRecomGridAdapter adapter;
    final int position;
    final RecomAppItem item;

    RecomGridPrimaryClickListener(AppSearchRecomGridAdapter adapter, int position,
                                         RecomAppItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        if (null != adapter.listener) {
            // The call goes to onRecomSecondary; RecomActionHandler gives both methods the same
            // behavior.
            adapter.listener.onRecomSecondary(position, item);
        }
    }
}
