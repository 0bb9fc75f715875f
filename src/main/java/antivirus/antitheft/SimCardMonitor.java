/*
 * Detects a swapped or removed SIM card for the anti-theft feature and reports it to a server.
 * Service state callbacks from ServiceStateListener, or startSimAlertCheck, post the shared
 * SimCheckTask on one Handler, and each run calls checkSimChangeFromService2. That method compares
 * the current SIM serial with the one saved in GlobalPref and rechecks a suspected change twice
 * more at 5000 ms intervals, tracked by checkCount. Only then does it call reportToServer, whose
 * callback saves the new serial on success. Checks only go ahead when an anti-theft account exists
 * and the listener was registered before the call.
 */
package antivirus.antitheft;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.antitheft.protocol.EmailProtocol;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class SimCardMonitor {

	static final String TAG = SimCardMonitor.class.getSimpleName();

	/**
	 * 5 minutes: 1000 × 60 × 5 = 300000 ms, the delay used by startSimAlertCheck.
	 */
	private static final int ALERT_CHECK_DELAY_MS = 1000 * 60 * 5;
	private static final int RECHECK_DELAY_MS = 5000;
	/**
	 * Number of checks in a row that must see a removed or different SIM before a report. Counts
	 * 1, 2 and 3 give one first check plus two rechecks.
	 */
	private static final int MAX_CHECK_COUNT = 3;

	private boolean isPhoneListenerRegistered = false;
	private Context context;
	/**
	 * Built with new Handler(), so it is bound to the Looper of the thread that creates the
	 * monitor. That thread must have a Looper, and every posted check runs on it.
	 */
	private final Handler handler;
	/**
	 * Position within the current round. 1 marks a round's first check, the only one where
	 * isSimSerialTheSameAsPrevious may skip the comparison.
	 */
	private int checkCount = 1;

	/**
	 * One shared instance, so removeCallbacks in notifyUpdateSimCardState cancels any pending
	 * check, whether a first check or a recheck.
	 */
	private Runnable checkRunnable = new SimCheckTask(this);
	private PhoneStateListener phoneStateListener = new ServiceStateListener(this);
	/**
	 * Last service state the listener acted on. It is written only by ServiceStateListener and
	 * stays null until that listener's first active callback.
	 */
	ServiceState previousServiceState;

	public SimCardMonitor(final Context context) {
		handler = new Handler();
		this.context = context;
	}

	public static boolean isAntiTheftActivated() {
		final String account = GlobalPref.getInstance().getAntiTheftAccount();
		if (account != null && account.length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	final void checkSimChangeFromService2() {
		DebugLog.debug(TAG, "[checkSimChangeFromService] entered, isAlreadyRegisterPhoneListener : " + isPhoneListenerRegistered);

		if (!isAntiTheftActivated()) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] anti-theft is no activated!");
			return;
		}
		// The first call with the alert switch on only registers the listener and returns false,
		// so that call does no SIM comparison. A switch turned off also stops here.
		if (!checkPhoneStateListener()) {
			return;
		}

		final TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
		ReturnStatus rs = ReturnStatus.RETURN_STATUS_ERROR;
		String currentSimSerialNumber = null;
		final int simState = tm.getSimState();
		DebugLog.debug(TAG, "[checkSimChangeFromService] simState = " + simState);
		// SIM states not listed leave rs as RETURN_STATUS_ERROR, as does an absent SIM with
		// airplane mode on. That status later just resets checkCount.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			// With airplane mode on, an absent SIM is not treated as removed
			if (!isAirplaneModeOn(context)) {
				currentSimSerialNumber = null; 
				rs = isSimSerialTheSameAsPrevious(currentSimSerialNumber);
			}
			break;

		// These states give no usable serial, so the run ends without resetting checkCount or
		// scheduling a recheck.
		case TelephonyManager.SIM_STATE_UNKNOWN:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			DebugLog.debug(TAG, "[checkSimChangeFromService] the current SIM state was invalid!");
			return;

		case TelephonyManager.SIM_STATE_READY:
			DebugLog.debug(TAG, "[checkSimChangeFromService] simState : SIM_STATE_READY");
			currentSimSerialNumber = getCurrentSimSerialNumber(context);
			if (currentSimSerialNumber != null && currentSimSerialNumber.length() > 0) {
				DebugLog.debug(TAG, "[checkSimChangeFromService] the current SIM state valid, currentSerialNumber= " + currentSimSerialNumber);
				rs = isSimSerialTheSameAsPrevious(currentSimSerialNumber);
			} else {
				DebugLog.debug(TAG, "[checkSimChangeFromService] the current SIM state was valid, but currentSerialNumber NOT valid!");
				return;
			}
			break;
		}
		DebugLog.debug(TAG, "[checkSimChangeFromService] after sim state check. rs : " + rs);
		DebugLog.debug(TAG, "[checkSimChangeFromService] check count : " + checkCount);

		if (rs == ReturnStatus.RETURN_STATUS_SIM_CARD_IS_REMOVED
				|| rs == ReturnStatus.RETURN_STATUS_SIM_SERIAL_IS_NOT_THE_SAME) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] RETURN_STATUS_SIM_CARD_IS_REMOVED or RETURN_STATUS_SIM_SERIAL_IS_NOT_THE_SAME");
			// Example: a change first seen at checkCount 1 posts rechecks at 2 and 3. If the third
			// run still sees it, 3 < 3 fails and the code below reports it, at least 10000 ms
			// after the first sighting.
			if (checkCount < MAX_CHECK_COUNT) {
				DebugLog.debug(TAG, "[checkSimChangeFromService] CHECK AGAIN IN 5000ms");
				checkCount++;
				handler.postDelayed(checkRunnable, RECHECK_DELAY_MS);
				return;
			}
		}

		// Every path reaching here ends the round, so the next check starts again as a first
		// check.
		checkCount = 1;
		if (rs == ReturnStatus.RETURN_STATUS_SAVED_SIM_SERIAL_IS_EMPTY) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] saved SIM serial NO. is empty, so save it! NO.= " + currentSimSerialNumber);
			// On a READY SIM this stores the serial. On an absent SIM it passes null, which is
			// stored as an empty string.
			saveSimSerialNumber(currentSimSerialNumber);
		} else if (rs == ReturnStatus.RETURN_STATUS_SIM_CARD_IS_REMOVED) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] the SIM card was removed, notify server!");
			DebugLog.debug(TAG, "[checkSimChangeFromService] previous: " + GlobalPref.getInstance().getSavedSimSerialNumber());
			DebugLog.debug(TAG, "[checkSimChangeFromService] current: " + currentSimSerialNumber);
			reportToServer(context);
		} else if (rs == ReturnStatus.RETURN_STATUS_SIM_SERIAL_IS_NOT_THE_SAME) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] not the same, notify server!");
			DebugLog.debug(TAG, "[checkSimChangeFromService] previous: " + GlobalPref.getInstance().getSavedSimSerialNumber());
			DebugLog.debug(TAG, "[checkSimChangeFromService] current: " + currentSimSerialNumber);
			reportToServer(context);
		} else if (rs == ReturnStatus.RETURN_STATUS_SIM_SERIAL_IS_THE_SAME) {
			DebugLog.debug(TAG, "[checkSimChangeFromService] previous sim serial no. is the same as current one...");
		}
	}

	/**
	 * Sends the report through EmailProtocol with a ReportCallback. The saved serial changes only
	 * if that callback sees success, so after a failure the old serial stays saved.
	 */
	public static void reportToServer(Context context) {
		EmailProtocol protocol = new EmailProtocol(2);
		ReportCallback callback = new ReportCallback(context);
		protocol.execute(callback);
	}

	public static String getCurrentSimSerialNumber(Context context) {
		final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String simSr = tm.getSimSerialNumber();
		DebugLog.debug(TAG, "[getCurrentSimSerialNumber] CurrentSIMSerialNumber: " + simSr);
		return simSr;
	}

	/**
	 * Null is stored as an empty string, which isSimSerialTheSameAsPrevious reads as no saved
	 * serial.
	 */
	public static void saveSimSerialNumber(final String simSr) {
		DebugLog.debug( TAG, "[saveSimSerialNumber] simSr: " + simSr );

		if (simSr != null) {
			GlobalPref.getInstance().setSavedSimSerialNumber(simSr);
		} else {
			GlobalPref.getInstance().setSavedSimSerialNumber("");
		}
	}

	public static void saveCurrentSimSerialNumber() {
		final String simSr = getCurrentSimSerialNumber(MobileDubaApplication.getInstance());
		saveSimSerialNumber(simSr);
		DebugLog.debug( TAG, "[saveCurrentSimSerialNumber] sim serial: " + simSr );
	}

	public static String getCurrentImsi(Context context) {
		final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String imsi = tm.getSubscriberId();
		DebugLog.debug( TAG, "[getCurrentIMSI] imsi: " + imsi );
		return imsi;
	}

	public static void saveImsi(final String imsi) {
		DebugLog.debug( TAG, "[saveIMSI] imsi: " + imsi );

		if (imsi != null) {
			GlobalPref.getInstance().setSavedImsi(imsi);
		} else {
			GlobalPref.getInstance().setSavedImsi("");
		}
	}

	/**
	 * Remembers the last evaluated pair of saved and current serials in GlobalPref. If both match
	 * that pair on the first check of a round, returns RTURN_STATUS_SIM_CARD_CHECKED without
	 * comparing; the rechecks of a round compare afresh. Null and "" count as equal here.
	 */
	private ReturnStatus isSimSerialTheSameAsPrevious(final String simSr) {
		ReturnStatus rt_status = ReturnStatus.RETURN_STATUS_ERROR;
		final String saved = GlobalPref.getInstance().getSavedSimSerialNumber();
		final String saved_first = GlobalPref.getInstance().getLastCheckedSavedSimSerial();
		final String saved_changeBefore = GlobalPref.getInstance().getLastCheckedCurrentSimSerial();

		boolean prevNumberSame = false;
		boolean currNumberSame = false;
		// The saved serial matches the last checked one when both are empty or both are equal. For
		// example, saved "A" with last checked "A" sets prevNumberSame, and so does saved "" with
		// last checked null.
		if ((TextUtils.isEmpty(saved) && TextUtils.isEmpty(saved_first)) || !TextUtils.isEmpty(saved) && saved.equals(saved_first)) {
			prevNumberSame = true;
			DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: prevNumberSame = " + prevNumberSame);
		}

		if ((TextUtils.isEmpty(simSr) && TextUtils.isEmpty(saved_changeBefore)) || !TextUtils.isEmpty(simSr) && simSr.equals(saved_changeBefore)) {
			currNumberSame = true;
			DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: currNumberSame = " + currNumberSame);
		}

		if (prevNumberSame && currNumberSame && checkCount == 1) {
			DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: return ReturnStatus.RTURN_STATUS_SIM_CARD_CHECKED");
			return ReturnStatus.RTURN_STATUS_SIM_CARD_CHECKED;
		}

		// Only the halves that differ are rewritten, so an identical pair in a later round is short-circuited.
		if (!prevNumberSame) {
			GlobalPref.getInstance().setLastCheckedSavedSimSerial(saved);
		}
		if (!currNumberSame) {
			GlobalPref.getInstance().setLastCheckedCurrentSimSerial(simSr);
		}

		// Example: saved "A" gives REMOVED for null, SAME for "A" and NOT_THE_SAME for "B". An
		// empty saved serial gives SAVED_SIM_SERIAL_IS_EMPTY whatever the current one is.
		if (saved != null && saved.length() != 0) {
			DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: savedSimSr: " + saved);

			if (simSr == null) {
				DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: input simSr is null but previous is not empty");
				rt_status = ReturnStatus.RETURN_STATUS_SIM_CARD_IS_REMOVED;
			} else if (simSr.equals(saved)) {
				DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: savedSimSr equals previous one");
				rt_status = ReturnStatus.RETURN_STATUS_SIM_SERIAL_IS_THE_SAME;
			} else {
				DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: savedSimSr does not equal previous one");
				rt_status = ReturnStatus.RETURN_STATUS_SIM_SERIAL_IS_NOT_THE_SAME;
			}

		} else {

			DebugLog.debug(TAG, "[isSimSerialTheSameAsPrevious]: savedSimSr is empty"); 
			rt_status = ReturnStatus.RETURN_STATUS_SAVED_SIM_SERIAL_IS_EMPTY;
		}
		return rt_status;
	}

	/**
	 * Null input is reported before the saved IMSI is read. Otherwise an empty saved IMSI gives
	 * RETURN_STATUS_SIM_IMSI_IS_EMPTY, and a non-empty one is compared with equals.
	 */
	private ReturnStatus isImsiTheSameAsPrevious(final String imsi) {
		ReturnStatus rt_status = ReturnStatus.RETURN_STATUS_ERROR;
		if( imsi == null ) {
			DebugLog.debug( TAG, "[isIMSITheSameAsPrevious]: input imsi is null" ); 
			rt_status = ReturnStatus.RETURN_STATUS_INPUT_SIM_IMSI_IS_NULL;
		} else {
			final String saved = GlobalPref.getInstance().getSavedImsi();
			if( saved != null && saved.length() != 0 ) {
				if( imsi.equals( saved ) ) {
					DebugLog.debug( TAG, "[isIMSITheSameAsPrevious]: savedIMSI equals previous one" ); 
					rt_status = ReturnStatus.RETURN_STATUS_SIM_IMSI_IS_THE_SAME;
				} else {
					DebugLog.debug( TAG, "[isIMSITheSameAsPrevious]: savedIMSI does not equal previous one" ); 
					rt_status = ReturnStatus.RETURN_STATUS_SIM_IMSI_IS_NOT_THE_SAME;
				}

			} else {
				DebugLog.debug( TAG, "[isIMSITheSameAsPrevious]: savedIMSI is empty" ); 
				rt_status = ReturnStatus.RETURN_STATUS_SIM_IMSI_IS_EMPTY;
			}
		}

		return rt_status;
	}

	/**
	 * A missing setting defaults to 0 and so counts as off; only the value 1 counts as on.
	 */
	public static boolean isAirplaneModeOn( final Context context ) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0 ) == 1;
	}

	/**
	 * Cancelling before posting debounces: a burst of state changes leaves one check 5000 ms after
	 * the last change. It also drops a pending recheck without resetting checkCount, so the new
	 * run continues that round.
	 */
	final void notifyUpdateSimCardState() {
		DebugLog.debug( TAG, "[notifyUpdateSIMCardState] entered, delay " + RECHECK_DELAY_MS + "ms then start checkSimChangeFromService()" );
		handler.removeCallbacks( checkRunnable);
		handler.postDelayed( checkRunnable, RECHECK_DELAY_MS);
	}

	/**
	 * Posts without cancelling, so a check already pending from notifyUpdateSimCardState still
	 * runs as well.
	 */
	public void startSimAlertCheck(){

		DebugLog.debug(TAG, "startSimAlertCheck, delay : " + ALERT_CHECK_DELAY_MS);
		if(handler != null){
			handler.postDelayed(checkRunnable,ALERT_CHECK_DELAY_MS);
		}
	}
	
	
	/**
	 * The return value means "registered before this call", not "registered now". With the switch
	 * on and the listener newly registered it returns false; with the switch off it unregisters if
	 * needed and returns false.
	 */
	public boolean checkPhoneStateListener() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isAlreadyRegisterPhoneListener = false;
		if (!GlobalPref.getInstance().getSimAlertSwitch()) {
			DebugLog.debug(TAG, "[checkPhoneStateListener] GlobalPref.getIns().getSimAlterSwitch() : " + GlobalPref.getInstance().getSimAlertSwitch());
			if (isPhoneListenerRegistered) {
				// LISTEN_NONE stops callbacks to this listener, and clearing the flag makes the
				// next switch-on register again.
				tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				isPhoneListenerRegistered = false;
			}
			isAlreadyRegisterPhoneListener = false;
		} else {
			if (!isPhoneListenerRegistered) {
				DebugLog.debug(TAG, "[checkPhoneStateListener] register phoneStateListener.");
				tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
				isPhoneListenerRegistered = true;
				isAlreadyRegisterPhoneListener = false;
			} else {
				DebugLog.debug(TAG, "[checkPhoneStateListener] phoneStateListener is registered.");
				isAlreadyRegisterPhoneListener = true;
			}
		}
		return isAlreadyRegisterPhoneListener;
	}

}
