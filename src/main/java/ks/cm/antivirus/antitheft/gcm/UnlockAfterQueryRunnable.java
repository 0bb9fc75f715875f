/*
 * Replays an expired unlock command after the status query reports the device not locked. It
 * unlocks, refreshes the shared msgid and deviceid fields from the original intent, and then sends
 * a "1" acknowledgement with no callback.
 */
package ks.cm.antivirus.antitheft.gcm;

import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.antitheft.protocol.CommandProtocol;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class UnlockAfterQueryRunnable implements Runnable {
	final ExpiredQueryCallback parent;
	
	UnlockAfterQueryRunnable(ExpiredQueryCallback inner){
		parent = inner;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().unlock();
		
		// Set before the acknowledgement because CommandProtocol is built from these handler
		// fields.
		parent.handler.messageId = parent.intent.getStringExtra("msgid");
		parent.handler.deviceId = parent.intent.getStringExtra("deviceid");
		new CommandProtocol(GlobalPref.getInstance().getUniqueId(), parent.command, 
				GCMRegistrar.getRegistrationId(MobileDubaApplication.getInstance()),
				parent.handler.messageId, parent.handler.deviceId, "1", true)
				.execute(null);
	}

}
