/*
 * Runs each message whose id is still pending through MessageDispatcher.dispatch. It then restores
 * the generated id so the pending entry can be removed, and drops any further queued messages with
 * that id.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {
	final MessageDispatcher owner;

	DispatchHandler(MessageDispatcher owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (this.owner.pending.containsKey(msg.what)) {
			int old_id = msg.what;
			this.owner.dispatch(msg);
			msg.what = old_id;
			this.owner.pending.remove(Integer.valueOf(msg.what));
		}

		removeMessages(msg.what);
	}
}
