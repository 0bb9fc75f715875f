/*
 * Replays an expired lock command once the status query reports the device locked. It locks with
 * the message text, then copies msgid and deviceid from the original intent into the shared
 * handler fields. Because the acknowledgement reads those fields, it sends the "1"
 * acknowledgement, with no callback, only after they are set.
 */
package ks.cm.antivirus.antitheft.gcm;

import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.antitheft.protocol.CommandProtocol;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class LockWithMessageRunnable implements Runnable {
	final ExpiredQueryCallback parent;
	final String msg;
	
	LockWithMessageRunnable(ExpiredQueryCallback inner, final String msg){
		parent = inner;
		this.msg = msg;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().lock(msg);
		
		parent.handler.messageId = parent.intent.getStringExtra("msgid");
		parent.handler.deviceId = parent.intent.getStringExtra("deviceid");
		new CommandProtocol(GlobalPref.getInstance().getUniqueId(), parent.command, 
				GCMRegistrar.getRegistrationId(MobileDubaApplication.getInstance()),
				parent.handler.messageId, parent.handler.deviceId, "1", true)
				.execute(null);
	}

}
