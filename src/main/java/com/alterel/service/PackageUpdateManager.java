package com.alterel.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlatra.PicksMob;

/**
 * Remembers, across runs, which market entries the user has acted on (marked: tapped or dismissed)
 * and when each was last shown. A marked entry is ignored from then on.
 */
public class PackageUpdateManager {
    private static final String PREF_NAME = "market_package_marks";
    private static final String KEY_MARK = "mark_";
    private static final String KEY_SHOWN = "shown_";

    private static final PackageUpdateManager sInstance = new PackageUpdateManager();

    private PackageUpdateManager() {
    }

    public static PackageUpdateManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        Context context = PicksMob.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void markPackage(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            prefs.edit().putLong(KEY_MARK + key, System.currentTimeMillis()).apply();
        }
    }

    public boolean isIgnored(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && key != null && prefs.contains(KEY_MARK + key);
    }

    public void recordShown(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            prefs.edit().putLong(KEY_SHOWN + key, System.currentTimeMillis()).apply();
        }
    }
}
