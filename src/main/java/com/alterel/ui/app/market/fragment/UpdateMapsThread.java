/*
 * Worker thread that reads the update map from MarketStorage off the UI thread and sends it to the
 * fragment's handler as message 1.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Message;

import com.alterel.ui.app.market.storage.MarketStorage;

import java.util.Map;

class UpdateMapsThread extends Thread {
	final MarketPicksFragment fragment;
	
	UpdateMapsThread(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		Map pkgDataMaps = MarketStorage.getInstance().getUpdateMap();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = pkgDataMaps;
		// fragment.mHandler must already be set when the thread runs.
		fragment.mHandler.sendMessage(msg);
	}
}
