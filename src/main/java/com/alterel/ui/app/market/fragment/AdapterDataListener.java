/*
 * Bridges the market list adapter's row requests back to MarketListFragment, which builds each row
 * view itself.
 */
package com.alterel.ui.app.market.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.adapter.MarketGetViewListener;

class AdapterDataListener implements MarketGetViewListener {
	final MarketListFragment f;
	
	AdapterDataListener(MarketListFragment f) {
		this.f = f;
	}
	
	/**
	 * Passes every argument through unchanged and adds true as the last argument of
	 * onMarketGetView.
	 */
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent, MarketApp app, boolean isImageLoadingDisplay) {
		return f.onMarketGetView(position, convertView, parent, app, isImageLoadingDisplay, true);
	}
}
