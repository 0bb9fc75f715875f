/*
 * Gate for a fresh 6001 wipe on a device with admin rights. Only after the server accepts the "1"
 * report does it post ReportTimedRunnable, which wipes using the stored arrival time. A null or
 * failed result means no wipe.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol.IResultCallBack;

class ReportTimedCallback implements IResultCallBack {
	final GcmMessageHandler handler;
	final Context context;
	final long startTime;
	
	ReportTimedCallback(GcmMessageHandler handler, Context context, final long startTime){
		this.handler = handler;
		this.context = context;
		this.startTime = startTime;
	}
	
	@Override
	public void onResult(String response, ProtocolResult result) {
		if (result == null || !result.isSuccess()) {
			return;
		}
		
		handler.handler.postAtFrontOfQueue(new ReportTimedRunnable(this));
	}

}
