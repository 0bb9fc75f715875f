/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (not served by any registry here).
 * The stand-in clients in stubs/ are always there, so it answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
