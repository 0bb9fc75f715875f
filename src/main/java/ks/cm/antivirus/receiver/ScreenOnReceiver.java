package ks.cm.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.applock.service.LockServiceClient;

/**
 * Screen on resumes the app lock monitor (which re-checks the top app), screen off pauses it.
 */
public class ScreenOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LockServiceClient.start();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LockServiceClient.pause();
        }
    }
}
