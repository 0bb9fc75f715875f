/*
 * Stand-in for the AppsFlyer attribution library (not served by any registry here). Install
 * tracking is an outside ad-attribution service: this keeps the key and currency the app sets and
 * records that tracking was started, and sends nothing.
 */
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
    static String devKey;
    static String currencyCode;
    static boolean tracking;

    private AppsFlyerLib() {
    }

    /** Sets the developer key. */
    public static void setAppsFlyerKey(String key) {
        devKey = key;
    }

    /** Sets the currency code for revenue events. */
    public static void setCurrencyCode(String currency) {
        currencyCode = currency;
    }

    /** Starts tracking for the app. */
    public static void sendTracking(Context context) {
        tracking = context != null;
    }
}
