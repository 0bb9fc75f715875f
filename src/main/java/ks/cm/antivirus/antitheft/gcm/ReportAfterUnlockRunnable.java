/*
 * Last step of an expired wipe (6001) on a device with admin rights, run on the main thread after
 * the server accepted the report. It refreshes the shared receipt IDs from the original intent,
 * sends a second "1" acknowledgement with no callback, and then wipes, using the message arrival
 * time as the start time.
 */
package ks.cm.antivirus.antitheft.gcm;

import com.google.android.gcm.GCMRegistrar;

import antivirus.antitheft.WipeUtil;
import ks.cm.antivirus.antitheft.protocol.CommandProtocol;
import ks.cm.antivirus.antitheft.report.WipeSource;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class ReportAfterUnlockRunnable implements Runnable {

	final ReportQueryCallback parent;
	
	ReportAfterUnlockRunnable(ReportQueryCallback inner){
		parent = inner;
	}
	
	@Override
	public void run() {
		parent.parent.handler.messageId = parent.parent.intent.getStringExtra("msgid");
		parent.parent.handler.deviceId = parent.parent.intent.getStringExtra("deviceid");
		new CommandProtocol(GlobalPref.getInstance().getUniqueId(), parent.parent.command, 
				GCMRegistrar.getRegistrationId(MobileDubaApplication.getInstance()),
				parent.parent.handler.messageId, parent.parent.handler.deviceId, "1", true)
				.execute(null);
		new WipeUtil(parent.parent.context).wipeByReport(WipeSource.Remote, parent.parent.startTime);
	}

}
