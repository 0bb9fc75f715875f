package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

/**
 * One source of location fixes. start throws when the source can't be used here, so that
 * {@link LocationFinder} moves on to the next one.
 */
public interface ILocationProvider {

    /**
     * @param timeout           ms until the run ends with the best fix so far; Long.MAX_VALUE for
     *                          none
     * @param accuracyThreshold a fix more accurate than this (metres) ends the run
     * @param policy            the requested priority (LocationRequest.PRIORITY_*)
     * @param looper            where updates arrive; null for the caller's
     */
    void start(Context context, ILocationCallback callback, long timeout, int accuracyThreshold, int policy, Looper looper);

    void stop();

    /** Told about each better fix, and once about the end of the run. */
    interface ILocationCallback {
        /** A better fix; fromCache is true for the last known one reported at the start. */
        void onLocation(Location location, boolean fromCache);

        /**
         * The run's end: the best fix (or null), why it ended, and whether that fix is the cached
         * one from the start.
         */
        void onResult(Location location, LocateFailReason reason, boolean fromLastMajorFix);
    }
}
