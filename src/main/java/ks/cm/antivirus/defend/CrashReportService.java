/*
 * Requests a given URL from a background IntentService to report a crash. reportCrash packs the
 * URL and a fixed action into an explicit intent and starts it from the application context.
 * IntentService runs onHandleIntent on its worker thread one intent at a time, and it passes the
 * URL to uploadReport only when the action matches and the URL is non-empty.
 */
package ks.cm.antivirus.defend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import ks.cm.antivirus.main.MobileDubaApplication;

public class CrashReportService extends IntentService {

    public static final String actionCrashReport = "com.alterel.security_x86.crash.report";

    public static final String extraUrl = "extra_url";

    public CrashReportService() {
        super("CrashReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null == intent) return;
        if (!actionCrashReport.equals(intent.getAction())) return;
        String url = intent.getStringExtra(extraUrl);
        if (!TextUtils.isEmpty(url)) {
            uploadReport(url);
        }
    }

    /**
     * Returns true only for an HTTP 200 reply. A malformed URL, a timeout or any other exception
     * gives false, and the connection is disconnected in every case.
     */
    private boolean uploadReport(String url) {
        HttpURLConnection httpConnection = null;
        boolean success = false;

        try {
            URL saveUrl = new URL(url);
            httpConnection = (HttpURLConnection) saveUrl.openConnection();
            // Each timeout is 30 seconds, so a silent server can hold the worker thread for up to
            // about a minute.
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(30000);
            if (httpConnection != null) {
                if (httpConnection != null) {
                    switch (httpConnection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return success;
    }

    public static void reportCrash(String url) {
        Context ctx = MobileDubaApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(ctx, CrashReportService.class);
        intent.setAction(actionCrashReport);
        intent.putExtra(extraUrl, url);
        ctx.startService(intent);
    }
}
