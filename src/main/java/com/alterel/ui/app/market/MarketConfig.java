package com.alterel.ui.app.market;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlatra.PicksMob;

/**
 * Settings of the app market, kept in the "market_config" preferences: the page size and red dot
 * the server's config sets (CmMarketHttpClient.refreshConfig), the time stamps of periodic jobs,
 * and the flag of the editors' "vs" ad.
 */
public class MarketConfig {
    private static final String PREFS_NAME = "market_config";
    public static final String KEY_PAGE_SIZE = "page_size";
    public static final String KEY_REDDOT = "reddot";
    public static final String KEY_VS_AD_FLAG = "vs_ad_flag";
    public static final String KEY_CONFIG_VERSION = "config_version";
    public static final String KEY_LAST_SAVE_TIME = "config_last_save_time";
    /** Raised when the stored settings come from an older version of this class. */
    private static final int CONFIG_VERSION = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;

    private static SharedPreferences prefs() {
        Context context = PicksMob.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getPageSize() {
        SharedPreferences sp = prefs();
        int size = sp == null ? DEFAULT_PAGE_SIZE : sp.getInt(KEY_PAGE_SIZE, DEFAULT_PAGE_SIZE);
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    public static void setPageSize(int size) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(KEY_PAGE_SIZE, size).commit();
        }
    }

    public static boolean getReddot() {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(KEY_REDDOT, false);
    }

    public static void setReddot(boolean reddot) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_REDDOT, reddot).commit();
        }
    }

    /** 0 until the "vs" ad has been opened once, then 1. */
    public static int getVsAdFlag() {
        SharedPreferences sp = prefs();
        return sp == null ? 0 : sp.getInt(KEY_VS_AD_FLAG, 0);
    }

    public static void markVsAdFlag() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(KEY_VS_AD_FLAG, 1).commit();
        }
    }

    /**
     * True when more than interval ms have passed since the time stored under key (or none is
     * stored); the current time is then stored, so the next call within the interval gives false.
     */
    public static boolean isIntervalPassed(String key, long interval) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long last = sp.getLong(key, 0L);
        if (last == 0L || now - last > interval || now < last) {
            sp.edit().putLong(key, now).commit();
            return true;
        }
        return false;
    }

    /** True when the stored settings were written by another config version. */
    public static boolean isResetNeeded() {
        SharedPreferences sp = prefs();
        return sp != null && sp.getInt(KEY_CONFIG_VERSION, 0) != CONFIG_VERSION;
    }

    /** Clears the stored settings and marks them as of the current config version. */
    public static void reset() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().putInt(KEY_CONFIG_VERSION, CONFIG_VERSION).commit();
        }
    }
}
