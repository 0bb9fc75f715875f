/*
 * Handler for MarketPopFragment that holds the fragment but takes no action on any message.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Handler;
import android.os.Message;

class PopFragmentHandler extends Handler {

	final MarketPopFragment fragment;
	
	PopFragmentHandler(MarketPopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
}
