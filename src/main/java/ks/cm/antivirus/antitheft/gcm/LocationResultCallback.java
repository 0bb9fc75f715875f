/*
 * Callback for LocationObject runs: it ignores intermediate fixes and, on the final result, stores
 * the location in GlobalPref and asks the owner to check and report.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.location.Location;

import com.alterel.util.DebugLog;
import ks.cm.antivirus.main.GlobalPref;

class LocationResultCallback implements ILocationProvider.ILocationCallback {
    final LocationObject owner;
    LocationResultCallback(LocationObject owner) {
        this.owner = owner;
    }
    @Override
    public void onLocation(Location location, boolean fromCache) {
        // intermediate updates are ignored
    }

    @Override
    public void onResult(Location location, LocateFailReason reason, boolean location_from_cache) {
        DebugLog.debug(LocationObject.TAG, "【LocationObject.onFinalLocation】定位成功 Location=" + location + ", reason= " + reason);

        // Save the final location
        GlobalPref.getInstance().saveLastLocation(location);

        owner.checkAndReport();
    }
}
