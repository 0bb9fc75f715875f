package ks.cm.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.applock.service.LockServiceClient;

/**
 * On the low battery warning the system shows its own dialog: a lock screen that is showing is
 * taken down (the locked app goes home), so the user can reach the warning.
 */
public class LowBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            return;
        }
        LockServiceClient.lowBattery();
    }
}
