/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (not served by any registry here). It never
 * reaches a server: it keeps the registration id that a registration broadcast hands the app's
 * receiver (empty until one comes), and the "registered on server" flag, in the app's shared
 * preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /** Keeps the id a registration broadcast carried ("" once unregistered); returns the old one. */
    public static String setRegistrationId(Context context, String regId) {
        String oldRegId = getRegistrationId(context);
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        return oldRegId;
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }
}
