package ks.cm.antivirus.scan.hole;

import android.content.Context;
import android.content.SharedPreferences;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The stored switches of the system hole guards.
 */
final class HolePrefs {

    private static final String NAME = "scan_hole_prefs";

    private HolePrefs() {
    }

    private static SharedPreferences prefs() {
        return MobileDubaApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
