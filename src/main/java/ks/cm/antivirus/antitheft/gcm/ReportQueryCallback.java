/*
 * Waits for the server to accept the wipe report for an expired 6001 command. On success it posts
 * ReportAfterUnlockRunnable to the front of the main queue; otherwise nothing happens.
 */
package ks.cm.antivirus.antitheft.gcm;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol.IResultCallBack;

class ReportQueryCallback implements IResultCallBack {
	final ExpiredQueryCallback parent;
	
	ReportQueryCallback(ExpiredQueryCallback inner){
		parent = inner;
	}
	
	@Override
	public void onResult(String response, ProtocolResult result) {
		if (result == null || !result.isSuccess()) {
			return;
		}

		parent.handler.handler.postAtFrontOfQueue(new ReportAfterUnlockRunnable(this));
	}

}
