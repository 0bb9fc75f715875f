package ks.cm.antivirus.find.friends.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives power connected and disconnected broadcasts
 */
public class PowerChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocationObserverUtils.logDebug("PowerChangeReceiver", "onReceive " + intent);

        if (intent != null) {
            // The plug type defaults to -1 when absent. The USB and AC flags are only logged and
            // do not change the request.
            int pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = (pluggedType == BatteryManager.BATTERY_PLUGGED_USB);
            boolean acCharge = (pluggedType == BatteryManager.BATTERY_PLUGGED_AC);
            LocationObserverUtils.logDebug("PowerChangeReceiver", " usbCharge " + usbCharge + "  acCharge " + acCharge);

            String action = intent.getAction();
            // The action is compared ignoring case. Connected passes true and disconnected passes
            // false; any other action is ignored.
            if (action != null && action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
                ObserverServiceHelper.requestLocateOrReport(true);
            } else if (action != null && action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                ObserverServiceHelper.requestLocateOrReport(false);
            }
        }
    }
}
