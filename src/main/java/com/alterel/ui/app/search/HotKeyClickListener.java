/*
 * Passes the clicked hot-key item to the adapter's itemClickListener. The listener is read at
 * click time, so one set after binding still gets the click.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.AdItem;

class HotKeyClickListener implements View.OnClickListener{
	final AppHotKeyListAdapter adapter;
	final AdItem item;
	
	HotKeyClickListener(AppHotKeyListAdapter adapter, AdItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if(null != adapter.itemClickListener){
			adapter.itemClickListener.onSearchResult(item);
		}
	}
}
