package ks.cm.antivirus.scan.result;

import android.content.Context;

import com.drarivik.common.kinfoc.KInfocClient;

/**
 * Sends the user's report about one app (for example "this app is not safe") with the app's file
 * checksum or signature and its package name.
 */
public class AppReportHelper {

    private static final String EVENT = "cmsecurity_app_report";

    private final Context context;

    public AppReportHelper(Context context) {
        this.context = context;
    }

    /** Reports by the MD5 of the APK file. */
    public void submitReport(String md5, String packageName) {
        send("md5=" + nonNull(md5) + "&pkg=" + nonNull(packageName));
    }

    /** Reports by the signature of the APK. */
    public void report(String signature, String packageName) {
        send("sign=" + nonNull(signature) + "&pkg=" + nonNull(packageName));
    }

    private void send(String data) {
        KInfocClient.getInstance(context.getApplicationContext()).reportData(EVENT, data);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
