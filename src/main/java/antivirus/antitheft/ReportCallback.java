/*
 * Receives the server's answer to a SIM change report. A null or failed result is only logged,
 * while a success stores the phone's current SIM serial as the saved one.
 */
package antivirus.antitheft;

import android.content.Context;

import ks.cm.antivirus.antitheft.protocol.BaseProtocol;
import ks.cm.antivirus.antitheft.response.ProtocolResult;

import com.alterel.util.DebugLog;

class ReportCallback implements BaseProtocol.IResultCallBack {
	final Context context;

	ReportCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResult(String response, ProtocolResult protocolresult) {
		if ((protocolresult == null) || (!protocolresult.isSuccess())) {
			DebugLog.debug(SimCardMonitor.TAG,
					"[reportToServer] sim card change report server failed.");
		} else {
			DebugLog.debug(SimCardMonitor.TAG,
					"[reportToServer] sim card change report server successfully.");
			// The serial is read again here when the answer arrives, not passed in from the
			// report.
			String simSerialNumber = SimCardMonitor.getCurrentSimSerialNumber(context);
			SimCardMonitor.saveSimSerialNumber(simSerialNumber);
		}
	}

}
