/*
 * Receives the update map built by UpdateMapsThread, on the thread whose looper this handler was
 * created on, and hands it to MarketPicksFragment.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class FragmentHandler extends Handler {
	final MarketPicksFragment fragment;
	
	FragmentHandler(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1 is the code UpdateMapsThread sends; any other code is ignored.
		case 1:
			fragment.mGettingUpdatePackageInfoMapThread = null;
			fragment.mUpdateMaps = (Map) msg.obj;
			fragment.onUpdateApps(fragment.mUpdateMaps);
			break;
		}
	}
}
