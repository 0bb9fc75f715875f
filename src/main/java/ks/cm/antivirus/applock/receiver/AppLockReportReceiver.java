/*
 * Handles the report broadcast by starting a background thread that sends daily app-lock
 * statistics. It does so only when no report time is stored or more than 23 hours have passed
 * since the stored one.
 */
package ks.cm.antivirus.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.applock.util.AppLockPrefs;

public class AppLockReportReceiver extends BroadcastReceiver {

    private static final String TAG = "AppLockReportReceiver";
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS; //one day
    private static final long TWENTY_THREE_HOURS_MILLIS = 23 * ONE_HOUR_MILLIS;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The lock-timeout preference is used as the last report time; ReportDataRunnable writes
        // it after a successful report.
        long lastReportTime = AppLockPrefs.getInstance().getLockTimeout();
        ContentResolver cr = context.getContentResolver();
        if ("ks.cm.antivirus_x86.applock.action.report".equals(action)) {
            // Zero means no report has been recorded. Otherwise a report made 22 hours ago is
            // skipped, and one made 24 hours ago runs again.
            if (lastReportTime == 0 ||
                System.currentTimeMillis() - lastReportTime > TWENTY_THREE_HOURS_MILLIS) {
                new Thread(new ReportDataRunnable(this, cr)).start();
            }
        }
    }
    
}
