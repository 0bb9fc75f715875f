package ks.cm.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.defend.SmsInterceptor;

/**
 * Registered without a permission, so it hears every SMS broadcast, also those an app sends: a
 * broadcast that the system receiver did not see as well is a forged SMS, and SmsInterceptor
 * warns about it.
 */
public class SmsReceiverFakeSMS extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SmsInterceptor.getInstance().onSmsBroadcast(context, intent);
    }
}
