/*
 * Location provider backed by the Google Play services LocationClient. start checks its arguments
 * and Play services availability, then connects. onConnected first reports the cached last
 * location, then requests updates every 5 seconds and arms a timeout on a main-thread handler.
 * Every fix passes through handleLocation, which drops fixes that are not better by
 * SystemLocationProvider.isBetterLocation. The final result reaches callback.onResult through
 * notifyResult, triggered by an accurate enough fix, TimeoutTask, a disconnect or a failed
 * connection; stop cancels the timeout and releases the client.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.alterel.util.DebugLog;

public class GmsLocationProvider implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, ILocationProvider {
    /**
     * Takes SystemLocationProvider's class name, so both providers log under the same tag.
     */
    static final String TAG = SystemLocationProvider.class.getSimpleName();
    private LocationClient client;
    private ILocationCallback callback;
     private long interval;
     private int accuracyThreshold;
     private int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
     private Looper looper;

    /**
     * Timestamp of the cached fix reported from onConnected; -1 means none was reported, and
     * notifyResult compares against it.
     */
    private long lastFixTime = -1;
    Location lastLocation;
    /**
     * The timeout always runs on the main looper, whatever looper start was given.
     */
    private Runnable timeoutTask = new TimeoutTask(this);
    private Handler handler  = new Handler(Looper.getMainLooper());
    @Override
    public void start(Context context,ILocationCallback callback, long timeout, int accuracyThreshold, int policy,Looper looper) {
        if(context == null)
            throw new IllegalArgumentException("forget Context?");
        if(callback == null)
            throw new IllegalArgumentException("forget Callback?");
        // Every check in start throws IllegalArgumentException, which LocationFinder catches
        // before trying the next provider.
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if(code != ConnectionResult.SUCCESS)
            throw new IllegalArgumentException("no Google Play Service!");
            this.callback = callback;
            // The timeout length is kept in interval; Long.MAX_VALUE means no deadline.
            this.interval = timeout;
            this.accuracyThreshold = accuracyThreshold;
             this.priority = policy;
             this.looper = looper;

             DebugLog.debug(TAG, "connect to LocationClient");
             // This object serves as both connection and failure listener; connect returns at once
             // and the outcome arrives via onConnected or onConnectionFailed.
             this.client = new LocationClient(context,this,this);
             client.connect();

    }

    @Override
    public void stop() {
        DebugLog.debug(TAG,"release()");
        cancelTimeout();
        if(client != null) {
            // Updates are removed only while connected; nulling client afterwards makes a late
            // onConnected skip registration.
            if(client.isConnected()) {
                client.removeLocationUpdates(this);
            }
            client.disconnect();
            client = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        DebugLog.debug(TAG,"onConnected()");
        // A failure while reading the cached fix is treated as no fix: handleLocation ignores null
        // because isBetterLocation rejects it.
        try {
            Location location = client.getLastLocation();
            handleLocation(location,true);
        } catch (Throwable e) {
            handleLocation(null,false);
        }
        LocationRequest locationRequest = LocationRequest.create();
        // Use the requested priority
        locationRequest.setPriority(priority);
        // Set the update interval to 5 seconds
        locationRequest.setInterval(5000);
        try {
            // client is null if stop ran before this callback, and in that case no updates are
            // requested and no timeout is armed.
            if(client != null) {
                if(looper != null) {
                    client.requestLocationUpdates(locationRequest, this,looper);
                } else {
                    client.requestLocationUpdates(locationRequest, this);
                }
                // The deadline starts only after updates are requested, so connection time does
                // not count against it.
                scheduleTimeout();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDisconnected() {
        DebugLog.debug(TAG,"onDisconnected()");
        // A disconnect ends the run with the best fix so far, which may be null.
        notifyResult(lastLocation,LocateFailReason.NoLocationService);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        DebugLog.debug(TAG,"onConnectionFailed()");
        notifyResult(lastLocation,LocateFailReason.NoLocationService);
    }

    @Override
    public void onLocationChanged(Location location) {
        DebugLog.debug(TAG,"onLocationChanged()");
        handleLocation(location,false);
    }

    private void handleLocation(Location location,boolean lastKnown) {
        // A fix that is not better than lastLocation is dropped with no callback.
        if(SystemLocationProvider.isBetterLocation(location,lastLocation)) {
            this.lastLocation = location;
            // The cached fix goes out as an intermediate update flagged as cached and sets
            // lastFixTime. A live fix ends the run only when its accuracy radius is under the
            // threshold: with threshold 50, a 30 m fix finishes with MoreAccurcy and an 80 m fix
            // is passed on as an update.
            if(lastKnown) {
                callback.onLocation(lastLocation,true);
                lastFixTime = location.getTime();
            } else if (location.getAccuracy() < accuracyThreshold) {
                notifyResult(lastLocation,LocateFailReason.MoreAccurcy);
            } else {
                callback.onLocation(lastLocation,false);
            }
        }
    }

    void notifyResult(Location location,LocateFailReason reason) {
        boolean fromLastMajorFix;

        if(location != null ){
            // fromLastMajorFix is true when the reported fix is the cached one; with no fix, it is
            // true whenever a cached fix was seen.
            fromLastMajorFix = location.getTime() == lastFixTime ? true : false;
        } else {
            fromLastMajorFix = lastFixTime > -1 ? true : false;
        }
        callback.onResult(location,reason,fromLastMajorFix);
        // Only the timeout is cancelled here; location updates keep arriving until stop is called.
        cancelTimeout();
    }

    private void scheduleTimeout() {
        // Cancelling first keeps at most one timeout pending when this is called again.
        cancelTimeout();
        if (interval < Long.MAX_VALUE) {
            handler.postDelayed(timeoutTask,interval);
        }
    }
    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }


}
