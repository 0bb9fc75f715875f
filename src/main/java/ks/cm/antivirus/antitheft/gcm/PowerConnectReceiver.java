/*
 * Receiver that starts a new LocationObject location run on each broadcast, reusing the message
 * and device ids held in LocationObject's static fields.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.DebugLog;

public final class PowerConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug(LocationObject.TAG, "【PowerConnectLocationReceiver】開始充電定位");
        // Both static ids must be non-null and non-empty; otherwise the broadcast is ignored.
        if (LocationObject.msgId != null && LocationObject.msgId.length() > 0 && LocationObject.deviceId != null && LocationObject.deviceId.length() > 0) {
            LocationObject lo = new LocationObject(context);
            lo.startLocation(LocationObject.msgId, LocationObject.deviceId, true);
        }
    }
}
