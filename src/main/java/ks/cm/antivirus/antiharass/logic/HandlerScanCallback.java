/*
 * Adapts IScanCallback to a Handler by posting each event as a message with one of these codes,
 * which match HandlerUtil's switch cases. Events are therefore handled on the handler's thread.
 */
package ks.cm.antivirus.antiharass.logic;

import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.antiharass.interfaces.IScanCallback;

/**
 * scan callback for displaying progress
 */
public class HandlerScanCallback implements IScanCallback {
	static final int MSG_START = 1;
	static final int MSG_CANCEL = 2;
	static final int MSG_FINISH = 3;
	static final int MSG_PROGRESS = 5;

	private Handler handler;

	public HandlerScanCallback(Handler handler) {
		this.handler = handler;
	}

	public void onStart() {
		handler.sendEmptyMessage(MSG_START);
	}

	public void onProgress(int total, int progress) {
		Message msg = Message.obtain();
		msg.what = MSG_PROGRESS;
		// arg1 is the zero-based index just processed and arg2 the total; HandlerUtil turns them
		// into a percentage.
		msg.arg1 = progress;
		msg.arg2 = total;
		handler.sendMessage(msg);
	}

	public void onFinish(boolean isCanceled) {
		handler.sendEmptyMessage(MSG_FINISH);
	}
}
