/*
 * Registration callback that RemoteDataBinder.resumeScan passes in. On success it records the
 * current time in GlobalPref as the registration time. Each token it receives is handed to
 * RegistrationHelper.registerRegId. Failures are ignored.
 */
package ks.cm.antivirus.remotedata;

import ks.cm.antivirus.antitheft.gcm.RegistrationHelper;
import ks.cm.antivirus.gcm.GCMRegistUtil;
import ks.cm.antivirus.main.GlobalPref;

class GcmRegisterCallback implements GCMRegistUtil.RegisterCallback {
	final RemoteDataBinder owner;

	GcmRegisterCallback(RemoteDataBinder owner) {
		this.owner = owner;
	}

	@Override
	public void onRegisterSuccess() {
		GlobalPref.getInstance().setGcmRegisterTime(System.currentTimeMillis());
	}

	@Override
	public void onTokenReceived(String token) {
		RegistrationHelper.registerRegId(token);
	}

	@Override
	public void onRegisterFailed(Exception ex) {

	}

}
