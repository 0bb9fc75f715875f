/*
 * Background thread that re-scans the APK paths listed in ApkScanHistory with the local
 * AvlScanner. It reports each result to a callback as the last 5% of overall progress and logs
 * details to sdf_scan.log. Every callback call is made under lock after a null check, so once
 * cancel returns no further callback runs. The history is reset on every exit path.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jaldano.sdk.AvlScanner;
import com.drarivik.common.log.ErrorLog;

import ks.cm.antivirus.apkscan.ApkScanHistory;
import ks.cm.antivirus.apkscan.ISDCardScanInnerCallback;
import ks.cm.antivirus.utils.AppUtils;

public class SdCardScanThread extends Thread {
    private final AvlScanner jaldanoScanner;
    private ISDCardScanInnerCallback callback;
    private boolean cancelled;
    private final PackageManager packageManager;
    private int scanCount;
    /**
     * Zero-length array used only as the monitor guarding callback.
     */
    private final byte[] lock = new byte[0];

    public SdCardScanThread(Context context, ISDCardScanInnerCallback callback) {
        this.jaldanoScanner = AvlScanner.getInstance(context);
        this.packageManager = context.getPackageManager();
        this.callback = callback;
        setName("SDCardFurtherScanThread");
    }

    public void cancel() {
        // Set before taking the lock, so the loop sees it at its next path even while a callback
        // call holds the lock.
        this.cancelled = true;
        synchronized (this.lock) {
            this.callback = null;
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            try {
                String[] pathList = ApkScanHistory.getInstance().getEntries();
                // A null or empty history skips the loop and logging and goes straight to
                // onPaused.
                if (pathList != null && pathList.length != 0) {
                    ErrorLog.getInstance().logToFile("sdf_scan.log", "+++++ Start SD Card Further Scan +++++");
                    for (int i = 0; i < pathList.length; i++) {
                        String path = pathList[i];
                        // Checked once per path, before that path is built. A cancel therefore
                        // ends the run only between files, with onFinished if a callback is still
                        // set.
                        if (this.cancelled) {
                            synchronized (this.lock) {
                                if (this.callback != null) {
                                    this.callback.onFinished();
                                }
                                return;
                            }
                        }
                        ApkResultImpl result = buildApkResultFromPath(path);
                        synchronized (this.lock) {
                            if (this.callback != null) {
                                // This pass covers the last 5% of the overall progress
                                float progressPercent = ((i + 1.0f) / pathList.length) * 0.050000012f;
                                // Worked example: with 4 paths, after the second path (i = 1)
                                // progress is 0.95 + (2 / 4) × 0.050000012 ≈ 0.975, and after the
                                // last one it reaches about 1.0.
                                float progressPercent2 = 0.95f + progressPercent;
                                // scanCount keeps counting across the whole life of this thread,
                                // starting at 1 for the first reported file.
                                int fileCount = this.scanCount + 1;
                                this.scanCount = fileCount;
                                this.callback.onFileScanned(result, fileCount, progressPercent2);
                                ErrorLog.getInstance().logToFile("sdf_scan.log", "mAppName: " + result.filePath);
                                ErrorLog.getInstance().logToFile("sdf_scan.log", "mPkgName: " + result.packageName);
                                ErrorLog.getInstance().logToFile("sdf_scan.log", "mSignMd5: " + FileHashCache.getInstance().computeMd5(result.appName));
                                ErrorLog.getInstance().logToFile("sdf_scan.log", "mApkPath: " + result.appName);
                                // The virus name is logged only when virusData exists and
                                // isLowRisk returns true.
                                if (result.virusData != null && result.virusData.isLowRisk()) {
                                    ErrorLog.getInstance().logToFile("sdf_scan.log", "VirusName: " + result.virusData.virusName);
                                }
                                ErrorLog.getInstance().logToFile("sdf_scan.log", "------------------------");
                            }
                        }
                    }
                    ErrorLog.getInstance().logToFile("sdf_scan.log", "+++++++++++++++ (" + pathList.length + ") +++++++++++++++");
                    synchronized (this.lock) {
                        if (this.callback != null) {
                            // A completed pass reports onPaused, not onFinished; onFinished comes
                            // only from the cancel branch.
                            this.callback.onPaused();
                        }
                    }
                    return;
                }
                synchronized (this.lock) {
                    if (this.callback != null) {
                        this.callback.onPaused();
                    }
                }
            } catch (Exception e) {
                // Any exception during the pass also ends in onPaused.
                synchronized (this.lock) {
                    if (this.callback != null) {
                        this.callback.onPaused();
                    }
                }
            }
        } finally {
            // Runs on every exit, including the cancel return and exceptions, so the history is
            // always left reset.
            ApkScanHistory.getInstance().reset();
        }
    }

    private ApkResultImpl buildApkResultFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // If archive parsing gives no package or application info, a file-only result is built
        // instead. Otherwise sourceDir is overwritten with the path, so buildApkResultFromInfo
        // stores it in appName.
        PackageInfo packageInfo = this.packageManager.getPackageArchiveInfo(path, 128);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return buildApkResultFromFile(path);
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        applicationInfo.sourceDir = path;
        return buildApkResultFromInfo(applicationInfo);
    }

    private ApkResultImpl buildApkResultFromInfo(ApplicationInfo applicationInfo) {
        if (applicationInfo == null) {
            return null;
        }
        // In this result appName holds the source path, filePath holds AppUtils.getAppName of the
        // package, and virusData comes from scanning that path.
        ApkResultImpl targetResult = new ApkResultImpl();
        targetResult.reported = false;
        targetResult.appName = applicationInfo.sourceDir;
        targetResult.packageName = applicationInfo.packageName;
        targetResult.filePath = AppUtils.getAppName(targetResult.packageName);
        targetResult.virusData = queryVirusData(targetResult.appName);
        return targetResult;
    }

    private ApkResultImpl buildApkResultFromFile(String path) {
        ApkResultImpl result = new ApkResultImpl();
        result.enabled = false;
        result.reported = false;
        result.appName = path;
        result.packageName = path;
        // Both appName and packageName hold the full path. filePath keeps the slash:
        // "/sdcard/dl/a.apk" gives "/a.apk".
        result.filePath = path.substring(path.lastIndexOf("/"));
        result.virusData = queryVirusData(path);
        return result;
    }

    private DataImpl.VirusDataImpl queryVirusData(String appPath) {
        // An empty or null scanner answer gives level 2 with an empty name. Any other answer gives
        // level 0 and keeps the answer as virusName.
        String name = this.jaldanoScanner.scanStrict(appPath);
        DataImpl.VirusDataImpl virusData = new DataImpl.VirusDataImpl();
        if (TextUtils.isEmpty(name)) {
            virusData.virusLevel = 2;
            virusData.virusName = "";
        } else {
            virusData.virusName = name;
            virusData.virusLevel = 0;
        }
        return virusData;
    }
}
