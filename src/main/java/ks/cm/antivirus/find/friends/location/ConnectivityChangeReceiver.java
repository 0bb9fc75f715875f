package ks.cm.antivirus.find.friends.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives connectivity change broadcasts
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ConnectivityChangeReceiver", "ConnectivityChangeReceiver " + intent);
        // Any exception from the refresh request is swallowed, so the broadcast never fails the
        // receiver.
        try {
            ObserverServiceHelper.requestRefresh();
        } catch (Exception e) {
        }
    }
}
