/*
 * Reports and changes the state of three protection features, keyed by the type codes 1, 5 and 6.
 * queryState sends each type to its own private check. Each check returns 3 when the feature can't
 * be used on this device, 2 when its switch is on and 1 when it is off. applyAction turns on the
 * switch that matches the type. countEnabled sums the types that are currently in state 1.
 */
package ks.cm.antivirus.api.loophole;

import android.content.Context;
import android.os.Build;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.hole.CloudScanController;
import ks.cm.antivirus.scan.hole.FakeIdGuard;
import ks.cm.antivirus.utils.SmsUtils;
import ks.cm.antivirus.utils.DeviceUtils;

public class ProtectionChecker {

	// Supported types are 1, 5 and 6; any other type yields state 0.
	public int queryState(byte type) {
		int state = 0;
		switch (type) {
			case 1 :
				state = checkLocalState();
				break;
			case 5 :
				state = checkCloudState();
				break;
			case 6 :
				state = checkBehaviorState();
				break;
		}
		return state;
	}
	
	public boolean isSupported(byte type) {
		return (1 == type) ||
				(5 == type) ||
				(6 == type);
	}
	
	// Returns 0 when the action was applied, 2 for an unknown type.
	public int applyAction(byte type) {
		switch (type) {
			case 1 :
				GlobalPref.getInstance().enableLocalGuard();
				break;
			case 5 :
				CloudScanController.setSwitch(true);
				break;
			case 6 :
				FakeIdGuard.setSwitch(true);
				break;
			default :
				return 2;
		}
		return 0;
	}
	
	/**
	 * Counts only types whose state is exactly 1, so a type that is switched on (2) or unusable
	 * (3) is not counted; for example, local in state 1, cloud in state 2 and behavior in state 3
	 * give 1.
	 */
	public int countEnabled() {
		int count = 0;
		
		if (isSupported((byte) 1) && 
			1 == queryState((byte) 1))
		{
			++count;
		}
		if (isSupported((byte) 5) &&
			1 == queryState((byte) 5))
		{
			++count;
		}
		if (isSupported((byte) 6) &&
			1 == queryState((byte) 6))
		{
			++count;
		}
		return count;
	}
	
	private int checkLocalState() {
		final Context AppContext = MobileDubaApplication.getInstance().getApplicationContext();
		// Local guard counts as usable only on SDK 17 or lower, when SmsUtils reports it
		// applicable and the device is not restricted; otherwise the result is 3 and the
		// preference is never read.
		if (Build.VERSION.SDK_INT <= 17 &&
			SmsUtils.isApplicable(AppContext) &&
			!DeviceUtils.isRestricted())
		{
			return GlobalPref.getInstance().isLocalGuardOn() ? 2 : 1;
		}
		else {
			return 3;
		}
	}
	
	private int checkCloudState() {
		final Context AppContext = MobileDubaApplication.getInstance().getApplicationContext();
		if (CloudScanController.isSupported(AppContext)) {
			// A feature that is unsupported and one that is not yet ready both give 3, so callers
			// can't tell the two apart.
			if (CloudScanController.isReady()) {
				return CloudScanController.isSwitchOn() ? 2 : 1;
			}
			else {
				return 3;
			}
		}
		else {
			return 3;
		}
	}
	
	private int checkBehaviorState() {
		final Context AppContext = MobileDubaApplication.getInstance().getApplicationContext();
		if (FakeIdGuard.isSupported(AppContext)) {
			if (FakeIdGuard.isReady()) {
				return FakeIdGuard.isSwitchOn() ? 2 : 1;
			}
			else {
				return 3;
			}
		}
		else {
			return 3;
		}
	}
	
}
