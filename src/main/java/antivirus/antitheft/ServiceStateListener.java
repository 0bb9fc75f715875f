/*
 * Watches the phone's service state and, each time it moves to a new value, asks the monitor to
 * schedule a delayed SIM check. The monitor's shared previousServiceState field holds the last
 * state acted on, so repeated callbacks with the same state do nothing. checkPhoneStateListener
 * decides on each callback whether the alert switch still allows acting.
 */
package antivirus.antitheft;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.alterel.util.DebugLog;

class ServiceStateListener extends PhoneStateListener {
	final SimCardMonitor owner;

	ServiceStateListener(SimCardMonitor monitor) {
		super();
		owner = monitor;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
		switch (serviceState.getState()) {
		case ServiceState.STATE_IN_SERVICE: 
			DebugLog.debug(SimCardMonitor.TAG,
					"[onServiceStateChanged] serviceState = STATE_IN_SERVICE : " + serviceState.getState());
			break;
		case ServiceState.STATE_OUT_OF_SERVICE: 
			DebugLog.debug(SimCardMonitor.TAG,
					"[onServiceStateChanged] serviceState = STATE_OUT_OF_SERVICE : " + serviceState.getState());
			break;
		case ServiceState.STATE_EMERGENCY_ONLY: 
			DebugLog.debug(SimCardMonitor.TAG,
					"[onServiceStateChanged] serviceState = STATE_OUT_OF_SERVICE : " + serviceState.getState());
			break;
		}
		// Besides gating, this call unregisters the listener when the alert switch is off. It
		// returns true only when the switch is on and the listener was already registered.
		if (owner.checkPhoneStateListener()) {
			// The first state seen while active is stored and acted on, since there is nothing to
			// compare it with.
			if (owner.previousServiceState == null) {
				DebugLog.debug(SimCardMonitor.TAG, "[onServiceStateChanged] previousServiceState == null");
				owner.previousServiceState = serviceState;
			} else if (owner.previousServiceState.getState() == serviceState.getState()) {
				DebugLog.debug(SimCardMonitor.TAG, "[onServiceStateChanged] serviceState == previousServiceState");
				return;
			}else {
				DebugLog.debug(SimCardMonitor.TAG, "[onServiceStateChanged] serviceState != previousServiceState");
				owner.previousServiceState = serviceState;
			}
			int state = owner.previousServiceState.getState();
			// Any other state updates previousServiceState but schedules nothing.
			switch (state) {
			case ServiceState.STATE_IN_SERVICE:
			case ServiceState.STATE_OUT_OF_SERVICE:
			case ServiceState.STATE_EMERGENCY_ONLY:
				owner.notifyUpdateSimCardState();
				break;
			default:
				DebugLog.debug(SimCardMonitor.TAG, "[onServiceStateChanged] do nothing!");
				break;
			}
		}
	}
}
