/*
 * Retry hook for MarketSubjectFragment: a refresh request reloads the collections through
 * getCollections.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.widget.RefreshListener;

class NetworkRetryCallback implements RefreshListener {
	final MarketSubjectFragment fragment;
	
	NetworkRetryCallback(MarketSubjectFragment f) {
		fragment = f;
	}
	
	@Override
	public void onRefresh() {
		fragment.getCollections();
	}
}
