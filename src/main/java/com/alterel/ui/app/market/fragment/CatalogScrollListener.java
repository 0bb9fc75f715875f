/*
 * Forwards scroll-state changes of the catalog list to its adapter; scroll positions are ignored.
 */
package com.alterel.ui.app.market.fragment;

import android.widget.AbsListView;

class CatalogScrollListener implements AbsListView.OnScrollListener{
	final MarketCatalogFragment fragment;
	
	CatalogScrollListener(MarketCatalogFragment f) {
		fragment = f;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is only set once the catalog load finishes, so scrolls before that are
		// dropped.
		if (null != fragment.mListAdapter) {
			fragment.mListAdapter.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
