package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Settings of the cloud queries kept across runs: the query language, the last time paths were
 * reported, the false-positive threshold last received, and whether old cloud data is cleaned
 * from the databases.
 */
public class CleanCloudCore {

    private static final String PREFS = "clean_cloud_core";
    private static final String KEY_LAST_REPORT = "last_report_time";
    private static final String KEY_THRESHOLD = "false_threshold";
    private static final String KEY_DB_CLEAN = "db_clean_enabled";
    private static final String KEY_LAST_UPDATE = "last_update_time";

    private static CleanCloudCore instance;

    private String language;

    public static synchronized CleanCloudCore getInstance() {
        if (instance == null) {
            instance = new CleanCloudCore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The language the cloud is asked to answer in; the device language unless set. */
    public synchronized String getLanguage() {
        if (language == null) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
        }
        return language;
    }

    public synchronized void setLanguage(String language) {
        this.language = language;
    }

    public long getLastReportTime() {
        SharedPreferences p = prefs();
        return p == null ? 0L : p.getLong(KEY_LAST_REPORT, 0L);
    }

    public void setLastReportTime(long time) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(KEY_LAST_REPORT, time).apply();
        }
    }

    /** The warning threshold of the last false-positive list; 0 when none was received. */
    public int getThreshold() {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt(KEY_THRESHOLD, 0);
    }

    public void setThreshold(int threshold) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_THRESHOLD, threshold).apply();
        }
    }

    public boolean isDatabaseCleanEnabled() {
        SharedPreferences p = prefs();
        return p == null || p.getBoolean(KEY_DB_CLEAN, true);
    }

    public void setDatabaseCleanEnabled(boolean enabled) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_DB_CLEAN, enabled).apply();
        }
    }

    /** When the cloud data was last updated; 0 when never. */
    public long getLastUpdateTime() {
        SharedPreferences p = prefs();
        return p == null ? 0L : p.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(KEY_LAST_UPDATE, time).apply();
        }
    }
}
