/*
 * Watches call state for one telephony service and ends incoming calls that the block policy
 * rejects. On ringing, handleIncomingCall reduces the number to digits and asks PolicyFactory's
 * policy. When the call is blocked it ends the call, raises the stored blocked-call count,
 * refreshes the notification and writes a CallRecord through the shared IBlockLogManager. endCall
 * uses TelecomManager from API 28 and ITelephony's endCall by reflection below it. lastCallState
 * and lastCallTime belong to each listener, so each SIM's listener filters on its own.
 */
package ks.cm.antivirus.antiharass.policy;

import android.content.Context;
import android.os.Build;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.interfaces.IBlackPhoneManager;
import ks.cm.antivirus.antiharass.interfaces.IBlockLogManager;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.phone.PhoneUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationSender;

public class CallFirewallListener extends PhoneStateListener {

    private static final String LOG_TAG = "FirewallPhoneStateListener";

    private Context context;
    private ITelephony telephony;
    /**
     * -1 until the first callback; updated after every state change except a ringing callback
     * dropped as a duplicate.
     */
    private int lastCallState = -1;
    private final IBlockLogManager blockLogManager;
    private IBlackPhoneManager blackPhoneManager;
    /**
     * Only read and written on API 18.
     */
    private long lastCallTime = 0;

    public CallFirewallListener(Context context,
            IBlockLogManager blockLogManager, String telephony_service) {
        this.context = context.getApplicationContext();
        // May be null when no service is registered under that name; endCall then retries the
        // lookup.
        telephony = ITelephony.Stub.asInterface(ServiceManager
        		.getService(telephony_service));
        this.blockLogManager = blockLogManager;
        blackPhoneManager = new BlackPhoneManager(context.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        switch (serviceState.getState()) {
        case ServiceState.STATE_EMERGENCY_ONLY:
            break;
        case ServiceState.STATE_IN_SERVICE:
            break;
        case ServiceState.STATE_OUT_OF_SERVICE:
            break;
        case ServiceState.STATE_POWER_OFF:
            break;
        default:
            break;
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            handleOffhook(incomingNumber);
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            // 4.3版本上做个短暂的时间间隔过滤，忽略重复的来电通知
            if (Build.VERSION.SDK_INT == 18) {
                long now = System.currentTimeMillis();
                // Check if the duration is lesser than 600ms
                if (now - lastCallTime < 600) {
                    // Returns before lastCallState is updated, so a dropped duplicate leaves the
                    // earlier state recorded.
                    return;
                }
                lastCallTime = now;
            }
            
            handleIncomingCall(incomingNumber);
            break;
        }

        this.lastCallState = state;
    }

    @SuppressWarnings("deprecation")
    private void handleIncomingCall(String incomingNumber) {
    	// Calls with no caller number are never checked or blocked.
    	if (!TextUtils.isEmpty(incomingNumber)) {
    	    long date = System.currentTimeMillis();
    		// The policy and the name lookup see digits only, while the log keeps the number as it
    		// was received.
    		String number = PhoneUtils.extractDigits(incomingNumber);
    		boolean shouldEndCall =  PolicyFactory.create().shouldBlock(context,
    				number);
    		if (shouldEndCall) {
    			// The call is ended before any notification or logging work is done.
    			endCall();
    			// Cancelling and resending the same notification id replaces the previous
    			// blocked-call notice with one carrying the new count.
    			NotificationSender.getInstance().cancelNotification(312);
    			String strTitle = context.getResources().getString(
    					R.string.intl_antiharass_block_number);
    			String strContent = context.getResources().getString(
    					R.string.app_name);
    			String blockCount = context.getResources().getString(
    					R.string.intl_antiharass_block_number_count);
    			// The count is read, incremented and saved before formatting; e.g. a stored 4
    			// becomes 5, is written back, and 5 fills the placeholder of the count string.
    			int block_count = GlobalPref.getInstance().getBlockedCallCount();
    			++block_count;
    			GlobalPref.getInstance().setBlockedCallCount(block_count);
    			blockCount = String.format(blockCount, Integer.valueOf(block_count));
    			NotificationSender.getInstance().sendNotification(312, strTitle,
    					strContent, blockCount, null);

    			CallRecord call = new CallRecord();
    			String name = null;

    			if (TextUtils.isEmpty(incomingNumber)) {
    				call.number = context.getResources().getString(
    						R.string.intl_antiharass_none_number);
    			} else {
    				call.number = incomingNumber;
    				// When no name is found the record keeps its default name.
    				name = blackPhoneManager.getNameByNumber(number);
    			}
    			// The date is taken when ringing was handled, not when logging finishes.
    			call.date = date;
                if (!TextUtils.isEmpty(name)) {
                    call.name = name;
                }
    			blockLogManager.addBlockLog(call);
    		}
    	}
    }

    private void handleOffhook(String incomingNumber) {
        if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
        }
    }

	/**
	 * From API 28 the telecom service ends calls. Below 28 it has no endCall, so ITelephony's is
	 * called, by name, as the SDK built against lacks it.
	 */
	@SuppressWarnings("deprecation")
	private void endCallThroughTelecom() throws Exception {
		if (Build.VERSION.SDK_INT < 28) {
			ITelephony.class.getMethod("endCall").invoke(telephony);
			return;
		}
		android.telecom.TelecomManager telecom = (android.telecom.TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		if (telecom != null) {
			telecom.endCall();
		}
	}

	/**
	 * If the binder from the constructor is null, the "phone" service is looked up again and
	 * cached for later calls; on API 28 and up the binder must still be non-null to reach the
	 * TelecomManager path. Any exception is logged and swallowed, so a failed hang-up does not
	 * stop the listener.
	 */
	private void endCall() {
        try {
            if (telephony != null) {
                endCallThroughTelecom();
            } else {
                telephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
                if (telephony != null) {
                    endCallThroughTelecom();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "block call error", e);
        }
    }

}
