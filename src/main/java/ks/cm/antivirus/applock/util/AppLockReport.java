/*
 * Builds query-string records for app-lock events and passes each to KInfocClient.reportData under
 * a table name fixed per method. Every report method first drops SOURCE_BACKGROUND calls unless
 * AppLockUtil.hasSixPhoneSuffix() is true. It then appends its fields to a StringBuffer and logs
 * any exception from the client call instead of passing it on. The activity overloads narrow down
 * to reportActivityDetailed, filling in "0" for a missing appName or className and false for
 * timeout.
 */
package ks.cm.antivirus.applock.util;

import android.content.Context;
import android.os.PowerManager;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;

public class AppLockReport {
    private static final String TAG = "AppLock.report";

    /**
     * Only SOURCE_BACKGROUND changes behavior here: such reports are dropped unless
     * hasSixPhoneSuffix() is true; the other two values go through.
     */
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_FOREGROUND = 1;
    public static final int SOURCE_BACKGROUND = 2;

    public static void reportActivity(final int activity, final int action, int source) {
        reportActivityWithApp(activity, action, "0", source);
    }

    public static void reportActivityWithApp(final int activity, final int action,
            final String appName, int source) {
        reportActivityWithClass(activity, action, appName, "0", source);
    }

    public static void reportActivityWithClass(final int activity, final int action,
            final String appName, final String className, int source) {
        reportActivityDetailed(activity, action, appName, className, false, source);
    }

    public static void reportActivityDetailed(final int activity, final int action,
            final String appName, final String className, boolean timeout, int source) {
    	
    	if (SOURCE_BACKGROUND == source && !AppLockUtil.hasSixPhoneSuffix()) {
    	    return;
    	}

        // screen_state stays 0 when no PowerManager was obtained or the query threw, and is 1 for
        // screen on and 2 for screen off.
        int isScreenOn = 0;
    	
        try {
            PowerManager pm = (PowerManager) MobileDubaApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                isScreenOn = pm.isScreenOn() ? 1 : 2;
            }
        } catch (Exception e) {
        }
        
        // trigger_by is 1 for timeout-triggered events and 2 otherwise.
        int triggerSource = timeout ? 1 : 2;
        // locktime is in whole epoch seconds, so 1234567890999 ms is sent as 1234567890; appName
        // and className are appended as given.
        StringBuffer sb = new StringBuffer().append("activitypage=").append(activity).append("&action=")
                .append(action).append("&appname=").append(appName).append("&locktime=")
                .append(System.currentTimeMillis() / 1000L).append("&class_name=").append(className)
                .append("&ver=1").append("&screen_state=").append(isScreenOn).append("&trigger_by=")
                .append(triggerSource);
        Context context = MobileDubaApplication.getInstance();
        try {
            // The boolean argument to reportData is true only when action is 11; failures are
            // logged with the exception text.
            KInfocClient.getInstance(context).reportData("cmsecurity_applock", sb.toString(), 11 == action, new SettingsReportListener());
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to report data to infoc. e:" + e.toString());
        }
    }

    public static void reportPhoto(final int action, final String photoName, int source) {
        if (SOURCE_BACKGROUND == source && !AppLockUtil.hasSixPhoneSuffix()) {
            return;
        }
        StringBuffer sb = new StringBuffer().append("action=").append(action).append("&appname=")
                .append(photoName);
        Context context = MobileDubaApplication.getInstance();
        try {
            // Photo reports always pass false; on failure the stack trace is printed as well as
            // logged.
            KInfocClient.getInstance(context).reportData("cmsecurity_applock_photo", sb.toString(), false, new ModeReportListener());
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to report photo data to infoc.");
            e.printStackTrace();
        }
    }

    public static void reportActiveState(final int action, final String pkgName,
            int source) {
        if (SOURCE_BACKGROUND == source && !AppLockUtil.hasSixPhoneSuffix()) {
            return;
        }
        StringBuffer sb = new StringBuffer().append("action=").append(action).append("&appname=")
                .append(pkgName);
        Context context = MobileDubaApplication.getInstance();
        try {
            // The flag is true only for action 1; setSecurityEmail sends actions 3 and 4 through
            // here with SOURCE_FOREGROUND, so they are never dropped.
            KInfocClient.getInstance(context).reportData("cmsecurity_applock_active", sb.toString(), 1 == action, new PasscodeReportListener());
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to report data to infoc. e:" + e.toString());
        }
    }

    public static void reportNotification(final int action, int source) {
        if (SOURCE_BACKGROUND == source && !AppLockUtil.hasSixPhoneSuffix()) {
            return;
        }
        StringBuffer sb = new StringBuffer().append("action=").append(action);
        Context context = MobileDubaApplication.getInstance();

        try {
            // Notification reports carry only the action and always pass false.
            KInfocClient.getInstance(context).reportData("cmsecurity_applock_noti", sb.toString(), false, new IgnoringReportListener());
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to report data to infoc. e:" + e.toString());
        }
    }

    public static void reportThemeAction(final int action, int source) {
        // Sends an empty theme, so the record ends with "themid=" and no value.
        reportTheme(action, "", source);
    }

    public static void reportTheme(final int action, final String theme, int source) {
        if (SOURCE_BACKGROUND == source && !AppLockUtil.hasSixPhoneSuffix()) {
            return;
        }
        StringBuffer sb = new StringBuffer().append("action=").append(action).append("&themid=")
                .append(theme);
        Context context = MobileDubaApplication.getInstance();
        try {
            KInfocClient.getInstance(context).reportData("cmsecurity_applock_theme_cms", sb.toString(), false, new EmptyReportListener());
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to report data to infoc. e:" + e.toString());
        }
    }

    /**
     * Callback type with a single method that receives whether a report succeeded.
     */
    public static interface ReportListener {
        void onReportResult(boolean success);
    }

}
