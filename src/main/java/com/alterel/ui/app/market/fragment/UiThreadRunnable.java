/*
 * Wraps a ClientEvent in a runnable so MarketPicksFragment handles it through onEventInUiThread on
 * whichever thread runs it.
 */
package com.alterel.ui.app.market.fragment;

import client.core.model.ClientEvent;

class UiThreadRunnable implements Runnable {
	final MarketPicksFragment fragment;
	final ClientEvent evt;
	
	UiThreadRunnable(MarketPicksFragment f, ClientEvent evt) {
		fragment = f;
		this.evt = evt;
	}
	
	@Override
	public void run() {
		fragment.onEventInUiThread(evt);
	}
}
