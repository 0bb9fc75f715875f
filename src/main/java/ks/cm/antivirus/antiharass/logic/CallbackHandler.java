/*
 * Turns an action code posted by AsyncLoadData into the matching refresh call on IDataCallBack, on
 * the thread that owns the handler's Looper.
 */
package ks.cm.antivirus.antiharass.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.antiharass.interfaces.IDataCallBack;

/**
 * This class is to handle the callback event
 * 
 * 
 */
class CallbackHandler extends Handler {

	private IDataCallBack callback;

	CallbackHandler(Context context, IDataCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// what carries the AsyncLoadData action. Codes other than the three ACTION values trigger
		// no refresh.
		switch (msg.what) {
		case AntiHarassConstants.ACTION_LOAD_NUMBERS:
			callback.onRefreshAll();
			break;
		case AntiHarassConstants.ACTION_ADD:
			callback.onPrimaryRefresh();
			break;
		case AntiHarassConstants.ACTION_REMOVE:
			callback.onSecondaryRefresh();
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
