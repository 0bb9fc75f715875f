/*
 * Click handler for a hot-key grid cell that passes its bound ad item to the adapter's item click
 * listener, and does nothing if that listener is null.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.AdItem;

class HotKeyGridClickListener implements View.OnClickListener {

    final AppHotKeyListAdapter adapter;
    final AdItem item;

    HotKeyGridClickListener(AppHotKeyListAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        if (null != adapter.itemClickListener) {
            adapter.itemClickListener.onSearchResult(item);
        }
    }

}
