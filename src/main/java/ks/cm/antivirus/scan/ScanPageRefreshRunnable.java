/*
 * Starts a scan in a fixed order: prepare, report the start, build the items and signal the
 * handler. It then pauses and resumes the shared data, launches the SMS, URL, thread-handler and
 * APK scans, and last may queue an app-lock recommendation task.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.report.AntivirusReporter;

class ScanPageRefreshRunnable implements Runnable {

    final ScanPage page;

    ScanPageRefreshRunnable(final ScanPage scanPage) {
        page = scanPage;
    }

    @Override
    public void run() {
        page.prepareScan();
        AntivirusReporter.getInstance().reportScanStart();

        page.initScanItems();

        // obtainMessage(int, Object) boxes the 0 into obj, leaving arg1 and arg2 at 0.
        page.handler.sendMessage(page.handler.obtainMessage(1, 0));

        page.pauseShareData();
        page.resumeShareData();
        page.startSmsScan();
        page.startUrlScan();
        if (page.scanThreadHandler != null) {
            page.scanThreadHandler.sendEmptyMessage(1);
        }
        if (page.hasBoundScanService) {
            page.startApkScan();
        }
        
        // Enqueue AppLock recommendation app task
        if(AppLockUtil.isLoggedIn() 
                && !AppLockPrefs.getInstance().isLockEnabled()
                && AppLockPrefs.getInstance().getFailCount() < AppLockPrefs.SCHEMA_VERSION)
        {
            new ScanAppLockRecommendAppAsyncTask().execute((Void)null);
        }

    }
}
