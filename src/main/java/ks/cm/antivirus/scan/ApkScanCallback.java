/*
 * Receives APK scan events through this AIDL-style Stub and forwards each one to ScanPage's
 * handler as a numbered message, while setting ScanPage's smsDone and urlDone flags. onResult
 * counts results into elapsedStatus and reports flagged results through the activity's
 * reportedResults bookkeeping. onHighRiskFound builds an ApkResultImpl from the installed
 * package's info and reports it, unless its risk id is in the whitelist. The whitelist is loaded
 * in onResumed and cleared in onFinished, so it only filters between those two calls.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.apkscan.IApkScanUICallback;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.report.AntivirusReporter;

class ApkScanCallback extends IApkScanUICallback.Stub {
    final ScanPage scanPage;

    /**
     * Risk ids that onHighRiskFound skips. It stays empty until onResumed fills it, so high-risk
     * events that arrive before that are never filtered.
     */
    private HashSet<String> pkgWhitelist = new HashSet<String>();

    ApkScanCallback(ScanPage scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onPackageScanned(String pkg) {}

    @Override
    public void onResult(IApkResult result) {
        if (result != null) {
            if (result.isScanned() && !result.isReplaced()) {
                // Only results that were scanned and not replaced raise the elapsed counter.
                scanPage.elapsedStatus++;
            }

            DataInterface.IVirusData virusData = result.getVirusData();
            // A result counts as flagged when it has virus data and also has either a non-empty
            // virus name or the malicious mark. A result with null virus data is never reported
            // here.
            if (virusData != null && ((!TextUtils.isEmpty(virusData.getVirusName())) || result.isMalicious())) {
                // User-trusted results are skipped. The result is marked before it is reported,
                // and that mark is recorded in the same reportedResults that shouldReport consults
                // for later results.
                if (!result.isUserTrusted() && scanPage.activity.reportedResults.shouldReport(result)) {
                    scanPage.activity.reportedResults.markReported(result);
                    // 事件统计项
                    AntivirusReporter.getInstance().reportApkResult(result, (byte)3, (byte)0);
                }
            }
            // Message 7 goes out for every non-null result, flagged or not.
            scanPage.handler.sendMessage(scanPage.handler.obtainMessage(7, Integer.valueOf(0)));
        }
    }

    @Override
    public void onPaused() {
        scanPage.handler.sendMessage(scanPage.handler.obtainMessage(4, Integer.valueOf(0)));
        scanPage.smsDone = true;
    }

    @Override
    public void onProgress(int progress) {
        scanPage.handler.sendMessage(scanPage.handler.obtainMessage(3, Integer.valueOf(progress)));
        scanPage.smsDone = false;
    }

    @Override
    public void onStarted() {
        scanPage.handler.sendMessage(scanPage.handler.obtainMessage(5, Integer.valueOf(0)));
        scanPage.smsDone = true;
    }

    @Override
    public void onResumed() {
        // The ignore list is one semicolon-separated string, for example "a;b" gives the ids "a"
        // and "b".
        String[] items = GlobalPref.getInstance().getRiskIgnoreList().split(";");
        List<String> cellList = Arrays.asList(items);
        // The set is replaced rather than merged, so an id removed from the preference stops
        // filtering after the next resume.
        pkgWhitelist = new HashSet<String>(cellList);
        scanPage.urlDone = false;
    }

    @Override
    public void onFinished() {
        pkgWhitelist.clear();
        scanPage.handler.sendMessage(scanPage.handler.obtainMessage(6, Integer.valueOf(0)));
        scanPage.urlDone = true;
    }

    @Override
    public void onHighRiskFound(HighRiskInfo info) {
        if (!pkgWhitelist.contains(info.getRiskId())) {
            // Message 7 is sent before the package lookup, so the page is notified even when the
            // lookup fails and nothing is reported.
            scanPage.handler.sendMessage(scanPage.handler.obtainMessage(7, Integer.valueOf(0)));

            ApkResultImpl result = new ApkResultImpl();
            PackageManager pm = MobileDubaApplication.getInstance().getPackageManager();
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(info.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A package that cannot be found is logged and dropped without a report.
            if (pkgInfo == null) {
                return;
            }
            result.packageName = info.packageName;
            result.priority = info.getScanType();
            result.displayName = info.getAction();
            // appId is set to the APK's public source path.
            result.appId = pkgInfo.applicationInfo.publicSourceDir;
            result.appName = String.valueOf(pkgInfo.applicationInfo.loadLabel(pm));

            // 事件统计项
            AntivirusReporter.getInstance().reportApkResult(result, (byte)3, (byte)0);
        }
    }
}
