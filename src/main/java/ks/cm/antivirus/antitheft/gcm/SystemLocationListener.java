/*
 * LocationManager listener for SystemLocationProvider that works directly on its owner's
 * package-private fields while holding the owner's monitor, the same lock that start and stop
 * hold. New fixes are filtered with isBetterLocation. A fix more accurate than the threshold
 * finalizes the run, cancels the timeout and sends onResult; other better fixes go out as
 * onLocation. It also registers GPS late if that provider is enabled after start.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alterel.util.DebugLog;

class SystemLocationListener implements LocationListener {
    final SystemLocationProvider owner;
    SystemLocationListener(SystemLocationProvider owner) {
        this.owner = owner;
    }
    @Override
    public void onLocationChanged(Location location) {
        boolean fromLastMajorFix;

        DebugLog.debug(SystemLocationProvider.TAG, "[onLocationChanged] new location= " + location);
        // Holding the owner's lock keeps finalized, bestLocation and gpsRegistered consistent with
        // the synchronized start and stop.
        synchronized (owner) {
            // Once finalized, incoming fixes are ignored, although updates keep arriving until
            // stop.
            if(!owner.finalized && location != null) {
                if(SystemLocationProvider.isBetterLocation(location,owner.bestLocation)) {
                    DebugLog.debug(SystemLocationProvider.TAG, "[onLocationChanged] better location= " + location);
                owner.bestLocation = location;
                // With threshold 50, a 30 m fix finalizes the run and an 80 m fix becomes an
                // intermediate update.
                if(owner.bestLocation.getAccuracy() < owner.accuracyThreshold) {
                    owner.finalized = true;
                    owner.handler.removeCallbacks(owner.timeoutTask);
                    DebugLog.debug(SystemLocationProvider.TAG, "[onLocationChanged] call to onFinalLocation()");

                    if(owner.bestLocation != null) {
                    // True when the final fix has the same timestamp as the cached fix reported at
                    // start.
                    fromLastMajorFix = owner.bestLocation.getTime() == owner.lastFixTime?true:false;
                } else {
                    fromLastMajorFix = owner.lastFixTime > -1?true:false;
                }
                owner.callback.onResult(owner.bestLocation, LocateFailReason.MoreAccurcy,fromLastMajorFix);
                } else {
                    DebugLog.debug(SystemLocationProvider.TAG, "[onLocationChanged] call to onUpdateLocation()");
                    owner.callback.onLocation(owner.bestLocation,false);
                }
                } else {
                    DebugLog.debug(SystemLocationProvider.TAG, "[onLocationChanged] by-pass this location, because it isn\'t better location then current.");
                }
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        DebugLog.debug(SystemLocationProvider.TAG, "[onProviderDisabl] provider= " + provider);

    }

    @Override
    public void onProviderEnabled(String provider) {
        DebugLog.debug(SystemLocationProvider.TAG, "[onProviderEnabled] provider= " + provider);
        synchronized (owner){
            try {
                // Only GPS gets late registration, and only once, guarded by gpsRegistered. It
                // uses 500 ms and 0 m instead of the 20 m minimum from initProvider, and any error
                // is ignored.
                if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) && !owner.gpsRegistered) {
                    owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500L, 0.0F, owner.listener, Looper.getMainLooper());
                    owner.gpsRegistered = true;
                    DebugLog.debug(SystemLocationProvider.TAG, "[onProviderEnabled] register listener to provider= " + LocationManager.GPS_PROVIDER);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        DebugLog.debug(SystemLocationProvider.TAG, "[onStatusChanged] provider= " + provider + ", extras= " + extras);

    }
}
