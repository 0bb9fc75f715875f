/*
 * Chooses a location provider by trying fused, Play services client and system LocationManager in
 * turn, keeping the first whose start does not throw. stop forwards to whichever provider was
 * created last.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alterel.util.DebugLog;

public class LocationFinder {
    private static final String TAG = LocationFinder.class.getSimpleName();
    static final int PROVIDER_CLIENT = 1;
    static final int PROVIDER_MANAGER = 2;
    static final int PROVIDER_FUSED = 3;
    /**
     * Earlier entries are preferred, and the system LocationManager provider is the last resort.
     */
    final static int[] PROVIDER_ORDER = new int[]{PROVIDER_FUSED, PROVIDER_CLIENT, PROVIDER_MANAGER};
    private ILocationProvider provider;
    public void start(Context context, ILocationProvider.ILocationCallback callback, long timeout, int accuracyThreshold, int policy, Looper looper) {
        /* try the providers in order, until one starts without throwing or all providers are checked */
        for (int provider : PROVIDER_ORDER) {
            try {
                if (PROVIDER_CLIENT == provider) {
                    DebugLog.debug(TAG, "try to get location by Location CLient Provdier");
                    this.provider = new GmsLocationProvider();
                } else if (PROVIDER_FUSED == provider) {
                    DebugLog.debug(TAG, "try to get location by Fused Location Provdier");
                    this.provider = new FusedLocationProvider();
                } else {
                    DebugLog.debug(TAG, "try to get location by Location Provdier");
                    this.provider = new SystemLocationProvider();
                }
                // Only exceptions thrown synchronously by start count as failure; later failures
                // arrive through the callback and do not move on to the next provider.
                this.provider.start(context,callback, timeout, accuracyThreshold, policy, looper);
                return;
            } catch(Exception e) {
                DebugLog.debug(TAG, "can't get location by Locatio Provider." + Log.getStackTraceString(e));
                // The failed provider is stopped before the next one is tried. If every provider
                // throws, the method returns without notifying the callback.
                stop();
            }

        }

    }

    public void stop() {
        if(provider != null) {
            provider.stop();
        }
    }
}
