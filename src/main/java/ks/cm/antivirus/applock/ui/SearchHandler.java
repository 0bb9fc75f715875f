/*
 * Runs the delayed search on the main thread: a message with what 0 carries the text to apply as
 * the adapter's filter.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final AppLockRecommendedAppActivity activity;
	
	SearchHandler(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// String.valueOf turns a null obj into the text "null", so senders set obj to the
				// search text.
				activity.adapter.setFilter(String.valueOf(msg.obj));
				break;
			default:
				break;
		}
	}
}
