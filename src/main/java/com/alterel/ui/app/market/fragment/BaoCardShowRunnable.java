/*
 * Runnable that binds one app to the fake Bao card using the fragment's viewId, so the binding can
 * be posted to run later.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketApp;

class BaoCardShowRunnable implements Runnable {
	final MarketPicksFragment fragment;
	final MarketApp app;
	
	BaoCardShowRunnable(MarketPicksFragment f, MarketApp app) {
		fragment = f;
		this.app = app;
	}
	
	@Override
	public void run() {
		fragment.mBaoFake.bindData(app, fragment.viewId);
	}
}
