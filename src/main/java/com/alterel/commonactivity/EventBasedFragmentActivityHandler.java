/*
 * Handler that offers each message to the activity's onMessage first and falls back to default
 * Handler handling only when onMessage returns false.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.os.Message;

class EventBasedFragmentActivityHandler extends Handler {
	final EventBasedFragmentActivity activity;

	EventBasedFragmentActivityHandler(EventBasedFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!this.activity.onMessage(message)){
			super.handleMessage(message);}
	}
}
