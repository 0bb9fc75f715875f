package ks.cm.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.defend.SmsInterceptor;

/**
 * Registered with the system's SMS broadcast permission, so only the telephony stack reaches it:
 * it records each genuine incoming SMS for SmsInterceptor.
 */
public class SmsReceiverFromSystem extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SmsInterceptor.getInstance().onSmsReceived(intent);
    }
}
