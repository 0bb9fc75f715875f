package ks.cm.antivirus.ad.logging;

import android.util.Log;

/**
 * Debug log of the ad engine. The level is a logcat letter: 'v', 'd', 'i', 'w' or 'e'.
 */
public class AdDebugLog {
    private static final String TAG = "AdEngine";

    public static void log(char level, String message) {
        switch (level) {
        case 'v':
            Log.v(TAG, message);
            break;
        case 'i':
            Log.i(TAG, message);
            break;
        case 'w':
            Log.w(TAG, message);
            break;
        case 'e':
            Log.e(TAG, message);
            break;
        default:
            Log.d(TAG, message);
            break;
        }
    }
}
