package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alterel.util.DebugLog;

/**
 * Location source built on the platform's fused provider, which mixes GPS, Wi-Fi and cell fixes.
 * start throws where the phone has no fused provider, so LocationFinder tries the next source.
 */
public class FusedLocationProvider implements ILocationProvider, LocationListener {

    static final String TAG = FusedLocationProvider.class.getSimpleName();
    private static final String FUSED_PROVIDER = "fused";
    private static final long UPDATE_INTERVAL_MS = 5000;

    private LocationManager locationManager;
    private ILocationCallback callback;
    private int accuracyThreshold;
    private Location bestLocation;
    private long lastFixTime = -1;
    private boolean finalized = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyResult(LocateFailReason.TimeOut);
        }
    };

    @Override
    public synchronized void start(Context context, ILocationCallback callback, long timeout, int accuracyThreshold, int policy, Looper looper) {
        if (context == null) {
            throw new IllegalArgumentException("forget Context?");
        }
        if (callback == null) {
            throw new IllegalArgumentException("forget Callback?");
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.getAllProviders().contains(FUSED_PROVIDER)) {
            throw new IllegalStateException("no fused location provider");
        }
        this.callback = callback;
        this.accuracyThreshold = accuracyThreshold;
        Location lastKnown = locationManager.getLastKnownLocation(FUSED_PROVIDER);
        if (lastKnown != null) {
            bestLocation = lastKnown;
            lastFixTime = lastKnown.getTime();
            callback.onLocation(lastKnown, true);
        }
        locationManager.requestLocationUpdates(FUSED_PROVIDER, UPDATE_INTERVAL_MS, 0f, this,
                looper != null ? looper : Looper.getMainLooper());
        if (timeout < Long.MAX_VALUE) {
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    public synchronized void stop() {
        handler.removeCallbacks(timeoutTask);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        if (finalized || !SystemLocationProvider.isBetterLocation(location, bestLocation)) {
            return;
        }
        bestLocation = location;
        if (location.getAccuracy() < accuracyThreshold) {
            notifyResult(LocateFailReason.MoreAccurcy);
        } else {
            callback.onLocation(location, false);
        }
    }

    private synchronized void notifyResult(LocateFailReason reason) {
        if (finalized) {
            return;
        }
        finalized = true;
        handler.removeCallbacks(timeoutTask);
        boolean fromLastMajorFix = bestLocation != null ? bestLocation.getTime() == lastFixTime : lastFixTime > -1;
        DebugLog.debug(TAG, "final location " + bestLocation + ", reason " + reason);
        callback.onResult(bestLocation, reason, fromLastMajorFix);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
