/*
 * Reacts to phone-state broadcasts by first hiding the lock screen. On ringing, it asks the lock
 * service to block the caller if call blocking is enabled. On idle or off-hook, it lifts the block
 * when blocking is enabled, clears the incoming-call session only when idle, and then tells the
 * lock service the screen is on.
 */
package ks.cm.antivirus.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockUtil;

public class PhoneCallReceiver extends BroadcastReceiver {

    private static String TAG = "AppLock.PhoneCall";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;
        
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts without a call state return here, before the lock screen is touched.
        if (state == null) {
            return;
        }
        //  Dismiss the lock screen
        LockServiceClient.hideLockScreenImmediately();
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            DebugLog.log(TAG, "CALLING: " + number);
            //  Block calls if enabled
            boolean blockCallEnabled = AppLockUtil.isCallBlockEnabled();
            if(blockCallEnabled){
                LockServiceClient.blockCall(number);
            }
        } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE) ||
                   intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            DebugLog.log(TAG, "HANGUP");
            boolean blockCallEnabled = AppLockUtil.isCallBlockEnabled();
            if(blockCallEnabled){
                LockServiceClient.allowCall();
                // Off-hook means a call is still active, so the session is kept until the state is
                // idle.
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    LockServiceClient.clearIncomingCallSession();
                }
            }
            // Runs on both idle and off-hook, whether or not call blocking is enabled.
            LockServiceClient.onScreenOn();
            
        }
    }

}
