/*
 * Service-side implementation of the three API calls, each of which first checks its binder caller
 * through the owning service's verifyCaller. applyFix returns 0 once a supported type has been
 * queued through LpFixBroadcaster, and 2 for an unsupported type. queryFix returns
 * ProtectionChecker's state for the type. getStatus returns 2 without the GCM service, and
 * otherwise 1 or 0 depending on whether an anti-theft account is stored.
 */
package ks.cm.antivirus.api;

import android.text.TextUtils;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class SecurityApiImpl extends ICMSecurityAPI.Stub {
	final CMSecurityAPIService service;
 	SecurityApiImpl(CMSecurityAPIService service) {
		this.service = service;
	}
	@Override
	public int applyFix(byte type) {
        service.verifyCaller();
        int errorCode = 2;
        ProtectionChecker checker = new ProtectionChecker();
        if (checker.isSupported(type)) {
			// A result of 0 means the request was queued, not that the fix has finished; the fix
			// runs later in the receiver.
			LpFixBroadcaster.getInstance().send(type);
            errorCode = 0;
        }
        return errorCode;
	}

	@Override
	public int queryFix(byte type) {
        service.verifyCaller();
        ProtectionChecker checker = new ProtectionChecker();
        return checker.queryState(type);
	}

	@Override
	public int getStatus() {
	    service.verifyCaller();
		boolean isSupported = AntiTheftHelper.isGcmServiceAvailable(MobileDubaApplication.getInstance());
		if (isSupported) {
			// 0: not activated, 1: activated
			return TextUtils.isEmpty(GlobalPref.getInstance().getAntitheftAccount()) ? 0 : 1;
		} else {
			// not supported
			return 2;
		}
	}

}
