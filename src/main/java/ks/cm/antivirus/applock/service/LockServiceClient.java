/*
 * Static helpers that turn each app-lock request into an Intent for DefendService.
 * buildCommandIntent puts an integer code under the "command" extra. Each public method may add
 * its own extras, such as "apps", "mode" or "incoming_number", and sendIntent delivers the Intent
 * with startService on the application instance. Nothing is returned. A SecurityException from
 * startService is printed and dropped, so callers get no sign of whether a command was delivered.
 */
package ks.cm.antivirus.applock.service;

import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.DebugLog;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.main.MobileDubaApplication;

public class LockServiceClient {
    private static final String logTag = "LockApp.LockServiceClient";

    public static void start() {
        DebugLog.log(logTag, "start");
        Intent commandIntent = buildCommandIntent(1);
        sendIntent(commandIntent);
    }

    public static void pause() {
        DebugLog.log(logTag, "pause");
        Intent commandIntent = buildCommandIntent(2);
        sendIntent(commandIntent);
    }

    /**
     * Shares command 3 with lockApps. The single package name goes into the "apps" extra exactly
     * as given.
     */
    public static void lockApp(String app) {
        DebugLog.log(logTag, "lockApp");
        Intent commandIntent = buildCommandIntent(3);
        DebugLog.logDebug(logTag, "app = " + app);
        commandIntent.putExtra("apps", app);
        sendIntent(commandIntent);
    }

    public static void lockApps(String[] apps) {
        DebugLog.log(logTag, "lockApps");
        // Joins with commas, so {"a","b"} becomes "a,b", and this one string is what goes under
        // "apps".
        String appsStr = TextUtils.join(",", apps);
        Intent commandIntent = buildCommandIntent(3);
        DebugLog.log(logTag, "apps = " + appsStr);
        commandIntent.putExtra("apps", appsStr);
        sendIntent(commandIntent);
    }

    /**
     * The string is passed through unchanged, so its format is the caller's choice. The array
     * overload below builds it with spaces.
     */
    public static void unlockApps(String apps) {
        DebugLog.log(logTag, "unlockApps");
        Intent commandIntent = buildCommandIntent(4);
        commandIntent.putExtra("apps", apps);
        sendIntent(commandIntent);
    }

    public static void unlockApps(String[] apps) {
        DebugLog.log(logTag, "unlockApps");
        // Joins with a single space, so {"a","b"} becomes "a b", unlike the comma used by
        // lockApps.
        String appsStr = TextUtils.join(" ", apps);
        Intent commandIntent = buildCommandIntent(4);
        commandIntent.putExtra("apps", appsStr);
        sendIntent(commandIntent);
    }
    
    /**
     * Uses the same "apps" extra as the lock and unlock commands, carrying one package name under
     * command 5.
     */
    public static void allowTopApp(String topPackage) {
        AppLockUtil.logMessage(logTag, "allowTopApp:" + topPackage);
        Intent commandIntent = buildCommandIntent(5);
        commandIntent.putExtra("apps", topPackage);
        sendIntent(commandIntent);
    }

    public static void lockMobileData() {
        DebugLog.log(logTag, "lockMobileData");
        Intent commandIntent = buildCommandIntent(6);
        sendIntent(commandIntent);
    }

    public static void unlockMobileData() {
        DebugLog.log(logTag, "unlockMobileData");
        Intent commandIntent = buildCommandIntent(7);
        sendIntent(commandIntent);
    }

    /**
     * The number goes under "incoming_number" as given. allowCall's command 9 carries no number at
     * all.
     */
    public static void blockCall(String incomingNum) {
        DebugLog.log(logTag, "blockCall");
        Intent commandIntent = buildCommandIntent(8);
        commandIntent.putExtra("incoming_number", incomingNum);
        sendIntent(commandIntent);
    }

    public static void allowCall() {
        DebugLog.log(logTag, "allowCall");
        Intent commandIntent = buildCommandIntent(9);
        sendIntent(commandIntent);
    }

    public static void clearIncomingCallSession() {
        DebugLog.log(logTag, "clearIncomingCallSession");
        Intent commandIntent = buildCommandIntent(19);
        sendIntent(commandIntent);
    }

    public static void resumeAppLockScreen() {
        DebugLog.log(logTag, "resumeAppLockScreen");
        Intent commandIntent = buildCommandIntent(10);
        sendIntent(commandIntent);
    }

    public static void hideLockScreenImmediately() {
        DebugLog.log(logTag, "hideLockScreenImmediately");
        Intent commandIntent = buildCommandIntent(12);
        sendIntent(commandIntent);
    }

    public static void lowBattery() {
        DebugLog.log(logTag, "lowBattery");
        Intent commandIntent = buildCommandIntent(13);
        sendIntent(commandIntent);
    }

    public static void relockAllApps() {
        DebugLog.log(logTag, "relockAllApps");
        Intent commandIntent = buildCommandIntent(14);
        sendIntent(commandIntent);
    }

    public static void clearViews() {
        AppLockUtil.logMessage(logTag, "clearViews");
        Intent commandIntent = buildCommandIntent(16);
        sendIntent(commandIntent);
    }

    public static void initLockWindow() {
        AppLockUtil.logMessage(logTag, "initLockWindow");
        Intent commandIntent = buildCommandIntent(17);
        sendIntent(commandIntent);
    }

    public static void onScreenOn() {
        AppLockUtil.logMessage(logTag, "onScreenOn");
        Intent commandIntent = buildCommandIntent(11);
        sendIntent(commandIntent);
    }

    public static void resetCurrentApp() {
        AppLockUtil.logMessage(logTag, "resetCurrentApp");
        Intent commandIntent = buildCommandIntent(18);
        sendIntent(commandIntent);
    }

	/**
	 * The count travels as an int extra under "retry_times_for_take_pic" with command 20.
	 */
	public static void updateRetryTimesForTakePic(int retryTimes) {
		AppLockUtil.logMessage(logTag, "updateRetryTimesForTakePic, times:" + retryTimes);
		Intent commandIntent = buildCommandIntent(20);
		commandIntent.putExtra("retry_times_for_take_pic", retryTimes);
		sendIntent(commandIntent);
	}

	/**
	 * Only the file path string is sent under "intruder_selfie_pic", not the picture data itself.
	 */
	public static void sendIntruderPicture(String tempFile) {
		AppLockUtil.logMessage(logTag, "sendIntruderPicture, file:" + tempFile);
		Intent commandIntent = buildCommandIntent(22);
		commandIntent.putExtra("intruder_selfie_pic", tempFile);
		sendIntent(commandIntent);
	}
	
	/**
	 * setMode and setAltMode both write the boolean under "mode". Only the command code (21 or 23)
	 * tells them apart.
	 */
	public static void setMode(boolean mode) {
	    Intent commandIntent = buildCommandIntent(21);
	    commandIntent.putExtra("mode", mode);
	    sendIntent(commandIntent);
	}
	
	public static void setAltMode(boolean mode) {
        Intent commandIntent = buildCommandIntent(23);
        commandIntent.putExtra("mode", mode);
        sendIntent(commandIntent);
    }

    public static void refreshLockState() {
        Intent commandIntent = buildCommandIntent(24);
        sendIntent(commandIntent);
    }

    /**
     * Each command names DefendService explicitly through the application context, so the Intent
     * targets that class rather than being resolved by an action.
     */
    private static Intent buildCommandIntent(int command) {
        Intent intent = new Intent(MobileDubaApplication.getInstance(), DefendService.class);
        intent.putExtra("command", command);
        return intent;
    }

    /**
     * Catches SecurityException from startService and prints it, so the caller neither sees an
     * exception nor can tell that the command failed.
     */
    private static void sendIntent(Intent intent) {
        try {
            MobileDubaApplication.getInstance().startService(intent);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }
}
