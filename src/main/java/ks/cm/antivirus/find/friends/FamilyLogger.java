package ks.cm.antivirus.find.friends;

import com.alterel.util.DebugLog;

/**
 * Log lines of the family finder, one tag a topic (invite, SMS, GCM, location, ...). It writes
 * through DebugLog, so it is silent unless debugging is on.
 */
public class FamilyLogger {
    private static final String TAG = "FindFamily";

    private static final FamilyLogger INSTANCE = new FamilyLogger();

    private FamilyLogger() {
    }

    public static FamilyLogger getInstance() {
        return INSTANCE;
    }

    private void log(String topic, String msg) {
        DebugLog.debug(TAG + "." + topic, msg);
    }

    public void logMessage(String msg) {
        log("Message", msg);
    }

    public void logInfo(String msg) {
        DebugLog.info(TAG + ".Info", msg);
    }

    public void logError(String msg, Throwable e) {
        DebugLog.error(TAG + ".Error", msg + (e != null ? ": " + e : ""));
    }

    public void logDb(String msg) {
        log("Db", msg);
    }

    public void logFriendList(String msg) {
        log("FriendList", msg);
    }

    public void logGcm(String msg) {
        log("Gcm", msg);
    }

    public void logInvite(String msg) {
        log("Invite", msg);
    }

    public void logLocation(String msg) {
        log("Location", msg);
    }

    public void logMarker(String msg) {
        log("Marker", msg);
    }

    public void logReportPoint(String msg) {
        log("ReportPoint", msg);
    }

    public void logRestore(String msg) {
        log("Restore", msg);
    }

    public void logSms(String msg) {
        log("Sms", msg);
    }
}
