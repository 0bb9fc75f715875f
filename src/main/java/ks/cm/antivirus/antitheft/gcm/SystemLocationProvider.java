/*
 * Location provider built on the platform LocationManager. start reports the best cached fix
 * across all providers, registers the shared SystemLocationListener for every provider on the main
 * looper, and arms a FinalLocationRunnable timeout. The listener then handles live fixes and ends
 * the run once one is accurate enough. isBetterLocation is the ranking shared by this class, the
 * listener and GmsLocationProvider. Fields are package-private so SystemLocationListener can read
 * and update them under this object's lock.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alterel.util.DebugLog;
import antivirus.antitheft.AntiTheftHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SystemLocationProvider implements ILocationProvider {

    /**
     * Minimum time between updates requested from each provider.
     */
    private static final int UPDATE_INTERVAL_MS = 500;
    /**
     * Minimum distance applied to GPS only; other providers register with 0 m, so every update is
     * delivered.
     */
    private static final int MIN_DISTANCE_M = 20;
    /**
     * Window in isBetterLocation beyond which age alone decides.
     */
    private static final int TWO_MINUTES_MS = 1000*60*2;
    static final String TAG = SystemLocationProvider.class.getSimpleName();
    private Context context;
    ILocationCallback callback;
    private long timeoutMs;
    int accuracyThreshold;

    LocationManager locationManager;
    final LocationListener listener = new SystemLocationListener(this);
    Location bestLocation;
    Handler handler;
    Runnable timeoutTask;

    /**
     * Set by the listener once an accurate enough fix is reported; after that, later fixes are
     * ignored.
     */
    boolean finalized = false;
    boolean gpsRegistered = false;
    /**
     * Stays -1 until a cached fix is reported from initProvider.
     */
    long lastFixTime = -1;

    @Override
    public synchronized void start(Context context, ILocationCallback callback, long timeoutMs, int accuracyThreshold, int policy,Looper looper) {
        // Java assert runs only when assertions are enabled, so a null argument usually passes and
        // fails later.
        assert context != null;
        assert callback != null;
        this.context = context;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        this.accuracyThreshold = accuracyThreshold;
        try{
            initProvider();
            scheduleTimeout();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes LocationFinder treat this provider as failed and call stop, which
            // removes any listeners registered before the failure.
            throw e;
        }
    }

    /* stop listeners for providers */
    @Override
    public synchronized void stop() {
        if(null != listener) {
            // removeUpdates detaches the listener from every provider it was registered with in a
            // single call.
            locationManager.removeUpdates(listener);
        }
        // handler is null when start failed before scheduleTimeout ran.
        if(null != handler) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Walks the list in order, comparing each fix to the best so far; among fixes that rank
     * equally the earlier one is kept, and an empty list returns null.
     */
    private static Location pickBestLocation(List<Location> locations) {
        Location betterLocation = null;
        for (Location loc : locations) {
            DebugLog.debug(TAG, "[calculateLastKnownLocation][Provider=" + loc.getProvider() + "][location=" + loc + "] ");
            if (SystemLocationProvider.isBetterLocation(loc, betterLocation)) {
                betterLocation = loc;
            } else {
                DebugLog.debug(TAG, "[calculateLastKnownLocation] by-pass this location, because it isn't better location then another.");
            }
        }
        DebugLog.debug(TAG, "[calculateRecntlyBestKnownLocation] betterLastKnownLocation=" + betterLocation);
        return betterLocation;
    }

    private void initProvider() {
        assert context != null;
        DebugLog.debug(TAG,"[initProvider]");
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            // Throwing here makes start fail before any listener is registered.
            throw new NullPointerException(locationManager + " is null");
        }
        try {
            List<String> providers = locationManager.getAllProviders();
            List<Location> locations = new ArrayList();

            // Collects the cached fix from each provider, skipping any provider that has none.
            for (int i = 0; i < providers.size(); ++i) {
                Location lastKnown = locationManager.getLastKnownLocation(providers.get(i));
                if (lastKnown != null) {
                    DebugLog.debug(TAG, "[initProvider][ last known location=" + lastKnown + "] " + i);
                    locations.add(lastKnown);
                }
            }
            if (!locations.isEmpty()) {
                /* pick the best known fix */
                bestLocation = pickBestLocation(locations);
                // The cached fix is reported, flagged as cached, before any registration;
                // lastFixTime records its time so the final result can tell whether it is this
                // same fix.
                callback.onLocation(bestLocation,true);
                lastFixTime = bestLocation.getTime();
            }

            /* register for updates */
            for (int i = 0; i < providers.size(); ++i) {
                // GPS gets the 20 m minimum only when AntiTheftHelper.isGpsEnabled is true;
                // otherwise it falls to the else branch like any other provider, and gpsRegistered
                // stays false.
                if (providers.get(i).equalsIgnoreCase(LocationManager.GPS_PROVIDER) && AntiTheftHelper.isGpsEnabled(context)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
                    gpsRegistered = true;
                    DebugLog.debug(TAG, "[initProvider] register listener to provider= " + LocationManager.GPS_PROVIDER);
                } else {
                    locationManager.requestLocationUpdates(providers.get(i),UPDATE_INTERVAL_MS, 0.0F, listener, Looper.getMainLooper());

                    DebugLog.debug(TAG, "[initProvider] register listener to provider= " + providers.get(i));
                }
            }

        } catch(Exception e) {
            throw e;
        }
    }

    private boolean scheduleTimeout() {
        // A new handler and runnable are made on each start, and stop removes this pair.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new FinalLocationRunnable(this);
        // Long.MAX_VALUE means no deadline; the method returns true in every case.
        if(timeoutMs != Long.MAX_VALUE) {
            handler.postDelayed(timeoutTask,timeoutMs);
        }
        return true;
    }


    /**
     * Returns the best last known location of the given providers.
     */
    public static Location getBestLastKnownLocation(final List<String> providers, final LocationManager locationManager) {
        // Uses the same ranking as start and returns null when no provider has a cached fix.
        List<Location> parts = new LinkedList<>();
        for (String provider : providers) {
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc != null) {
                parts.add(loc);
            }
        }
        return pickBestLocation(parts);
    }

    /**
     * Decides whether the new location is better than the current best one, by age, accuracy and provider.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A null candidate never wins, and anything beats a null current best.
        if (location == null) {
            return false;
        } else if (currentBestLocation == null) {
            return true;
        } else {
            // Example: a fix 3 minutes newer wins whatever its accuracy, and one 3 minutes older
            // always loses.
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES_MS;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES_MS;
            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            } else {
                // The difference is truncated to int. Example: 10 m against 30 m gives -20, which
                // is more accurate and wins.
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
                // Example: a fix 1 minute newer at 150 m against 30 m gives a delta of 120, less
                // accurate but not significantly so; it wins only if it comes from the same
                // provider. Same time with the same accuracy loses.
                if (isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    return true;
                }

                return false;
            }
        }
    }

    private static boolean isSameProvider(String provider1, String provider2) {
        // Null-safe equality: two null providers count as the same.
        return provider1 == null?provider2 == null:provider1.equals(provider2);
    }


}
