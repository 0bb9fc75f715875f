/*
 * Holds shared network constants and a connectivity check. The constants are the multipart
 * boundary and content type and the negative error codes used in query results.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

public class NetworkHelper {
    public final static String TAG = "KNetWorkHelper";

    public final static String MULTIPART_BOUNDARY = "----------------------------7d92221b604bc";
    public final static String MULTIPART_CONTENT_TYPE = "multipart/form-data";

    public final static int ERROR_CODE_1 = -1;
    public final static int ERROR_CODE_2 = -2;
    public final static int ERROR_CODE_3 = -3;
    public final static int ERROR_CODE_4 = -4;
    public final static int ERROR_CODE_5 = -5;
    public final static int ERROR_CODE_6 = -6;
    public final static int ERROR_CODE_7 = -7;
    public final static int ERROR_CODE_8 = -8;

    /**
     * Parsed once at class load from the string form of the SDK version.
     */
    public final static int SDK_INT = Integer.parseInt(Build.VERSION.SDK);

    /**
     * Returns true only when an active network exists and reports itself available. A null
     * context, a missing connectivity service, no active network or any exception from the lookup
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean b = false;
        if (context != null) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager != null) {
                try {
                    if (cManager.getActiveNetworkInfo() != null) {
                        if (cManager.getActiveNetworkInfo().isAvailable()) {
                            b = true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return b;
    }

}
