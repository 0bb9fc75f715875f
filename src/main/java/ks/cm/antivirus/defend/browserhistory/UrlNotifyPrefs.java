/*
 * Stores notification throttling state in GlobalPref and answers whether a notification may be
 * shown. The last notify time and count gate risky notifications, a separate counter limits
 * no-risky notifications, and the visited-URL count is reset at session start and grown by each
 * history batch. Intervals and limits are public static fields, so changing them affects later
 * checks without touching stored values.
 */
package ks.cm.antivirus.defend.browserhistory;

import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import java.util.Date;

import ks.cm.antivirus.main.GlobalPref;

public class UrlNotifyPrefs {

    private static final String activeStateKey = "privacy_url_notify_active_state";
    private static final String lastNotifyTimeKey = "privacy_url_last_notify_time";
    private static final String lastNotifyCountKey = "privacy_url_last_notify_count";
    private static final String noRiskyNotifyCountKey = "privacy_url_no_risky_url_notify_count";
    private static final String visitedUrlCountKey = "visited_url_count";
    private static final short mininumVisitedUrlsNum = 11;
    /**
     * Minimum session length for a no-risky notification, in milliseconds, that is 43 seconds.
     */
    private static final int mininumInverval = 43000;

    public static int notifyIntervalMillis = 24 * 60 * 60 * 1000;
    public static int quietIntervalMillis = 6 * 60 * 60 * 1000;
    public static int maxNotifyCount = 3;
    public static int maxNoRiskyNotifyCount = 3;

    public static void setNotifyActive(boolean active) {
        GlobalPref.getInstance().putBoolean(activeStateKey, active);
    }

    public static boolean isNotifyActive() {
        return GlobalPref.getInstance().getBoolean(activeStateKey, false);
    }

    public static boolean shouldNotify() {
        boolean should = false;

        long last = getLastNotifyTime();
        long now = new Date().getTime();

        // The active state shortens the wait: with the last notification 7 hours ago, the result
        // is true when active (over 6 hours) and false when not (under 24 hours). With no stored
        // time the last time is 0, so the first check passes.
        should = (now - last) > (isNotifyActive()
                ? quietIntervalMillis : notifyIntervalMillis);

        return should;
    }

    public static boolean canNotifyMore() {
        boolean can = false;

        // Counts shown notifications; with the default maxNotifyCount of 3, a stored count of 3
        // gives false.
        int count = getNotifyCount();
        if (count < maxNotifyCount)
            can = true;

        return can;
    }

    public static long getLastNotifyTime() {
        return GlobalPref.getInstance().getLong(lastNotifyTimeKey, 0L);
    }

    public static void setLastNotifyTime(long time) {
        GlobalPref.getInstance().putLong(lastNotifyTimeKey, time);
    }

    public static int getNotifyCount() {
        return GlobalPref.getInstance().getInt(lastNotifyCountKey, 0);
    }

    public static void setNotifyCount(int count) {
        GlobalPref.getInstance().putInt(lastNotifyCountKey, count);
    }

    public static void incrementNoRiskyNotifyCount() {
        int previousCount = GlobalPref.getInstance().getInt(noRiskyNotifyCountKey, 0);
        previousCount++;
        GlobalPref.getInstance().putInt(noRiskyNotifyCountKey, previousCount);
    }

    /**
     * All five conditions must hold; e.g. a 50,000 ms session with 12 visited URLs passes the two
     * local thresholds, while 40,000 ms or 10 URLs fails.
     */
    public static boolean shouldNotifyNoRisky(long duration) {
        return
                UrlTraceCleanConfig.isTraceNotifyOn()
                && UrlTraceCleanConfig.isCleanNotifyEnabled()
                && GlobalPref.getInstance().getInt(noRiskyNotifyCountKey, 0) < maxNoRiskyNotifyCount
                && duration >= mininumInverval
                && getVisitedUrlCount() >= mininumVisitedUrlsNum;
    }

    public static void resetNoRiskyNotifyCount() {
        GlobalPref.getInstance().putInt(noRiskyNotifyCountKey, 0);
    }

    public static void addVisitedUrlCount(int delta) {
        // Read then write, adding delta to the stored count, which defaults to 0.
        int count = GlobalPref.getInstance().getInt(visitedUrlCountKey, 0);
        count += delta;
        GlobalPref.getInstance().putInt(visitedUrlCountKey, count);
    }

    public static void resetVisitedUrlCount() {
        GlobalPref.getInstance().putInt(visitedUrlCountKey, 0);
    }

    public static int getVisitedUrlCount() {
        return GlobalPref.getInstance().getInt(visitedUrlCountKey, 0);
    }
}
