/*
 * Reads whether the system lock pattern is on and whether app lock saw daily use, and sends both
 * as a report. It then records the report time and resets the daily flags and count.
 */
package ks.cm.antivirus.applock.receiver;

import android.content.ContentResolver;
import android.provider.Settings;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.applock.util.AppLockPrefs;

class ReportDataRunnable implements Runnable {

    final AppLockReportReceiver reportReceiver;
    
    final ContentResolver resolver;
    
    ReportDataRunnable(AppLockReportReceiver reportReceiver, ContentResolver resolver){
        this.reportReceiver = reportReceiver;
        this.resolver = resolver;
    }
    
    @Override
    public void run() {
        try {
            // A missing setting reads as 0, so only a stored 1 counts as enabled; both values are
            // sent as 1 for true and 2 for false.
            boolean isGestureLockEnabled = Settings.Secure.getInt(resolver, Settings.Secure.LOCK_PATTERN_ENABLED, 0) == 1;
            AntitheftReportFactory.create().report(isGestureLockEnabled ? 1 : 2, AppLockPrefs.getInstance().hasDailyUsage() ? 1 : 2);

            // These writes run only if the report call returned without throwing. On failure the
            // old time stays, so a later broadcast can try again.
            AppLockPrefs.getInstance().setLockTimeout(System.currentTimeMillis());
            AppLockPrefs.getInstance().setDailyUsage(false);
            AppLockPrefs.getInstance().setDailyUnlock(false);
            AppLockPrefs.getInstance().setDailyCount(0);
        } catch (Exception e) {
            DebugLog.log("AppLockReportReceiver", "Failed to report data. e:" + e.toString());
        }        
    }

}
