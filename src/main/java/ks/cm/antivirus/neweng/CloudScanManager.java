/*
 * Singleton that runs cloud lookups for batches of APK results on a background handler named
 * "NetQuery", created lazily. scanApks posts a CloudScanTask to that handler, and the task calls
 * back into runScan on the handler's thread. runScan fills in missing appIds, wraps each entry as
 * ScanData and runs a CloudScan thread for up to SCAN_TIMEOUT ms. release stops the handler and
 * clears the singleton, so the next getInstance builds a new manager.
 */
package ks.cm.antivirus.neweng;

import android.text.TextUtils;

import com.pelnefen.antivirus.AntiVirusFunc;
import com.drarivik.common.kinfoc.InfocCommonUtils;

import java.util.ArrayList;
import java.util.List;

import com.alterel.cleancloud.core.base.BackgroundHandler;
import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.IScanResult;
import ks.cm.antivirus.neweng.cloudscan.ScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanTimestamp;
import ks.cm.antivirus.scan.sdscan.ScanHelper;

public class CloudScanManager {
    /**
     * Milliseconds runCloudScan waits, counted in 200 ms join steps, before it cancels the scan.
     */
    private static final int SCAN_TIMEOUT = 10000;
    private static CloudScanManager instance = null;
    /**
     * Fetched once, when the handler is created, and handed to every CloudScan.
     */
    private String kinfocUserId;
    private BackgroundHandler netQuery = null;
    private AntiVirusFunc antiVirusFunc = null;

    private CloudScanManager() {
    }

    public static synchronized CloudScanManager getInstance() {
        CloudScanManager cloudScanManager;
        synchronized (CloudScanManager.class) {
            if (instance == null) {
                instance = new CloudScanManager();
            }
            cloudScanManager = instance;
        }
        return cloudScanManager;
    }

    /**
     * initNetQuery runs before the argument check. A null or empty batch, or a null listener,
     * still creates the handler but posts nothing.
     */
    public void scanApks(int scanSource, List<ApkResultImpl> apkResults, SdCardVirusScanner listener, boolean forRestore, ScanTimestamp cloudCallback) {
        initNetQuery();
        if (apkResults != null && !apkResults.isEmpty() && listener != null) {
            this.netQuery.post(new CloudScanTask(this, scanSource, apkResults, listener, forRestore, cloudCallback));
        }
    }

    public void release() {
        releaseNetQuery();
        instance = null;
    }

    private synchronized void initNetQuery() {
        if (this.netQuery == null) {
            this.netQuery = new BackgroundHandler("NetQuery");
            this.kinfocUserId = InfocCommonUtils.getPaddedId16(ScanHelper.getAppContext());
        }
    }

    private synchronized void releaseNetQuery() {
        if (this.netQuery != null) {
            this.netQuery.stop();
            this.netQuery = null;
        }
    }

    /**
     * Changes entries in place: an entry with an empty appId gets getSignMd5(appName), and any
     * later reader of that same ApkResultImpl sees the filled value. The list runCloudScan returns
     * is not kept here; the listener is handed to CloudScan instead.
     */
    final void runScan(int scanSource, List<ApkResultImpl> apkResults, SdCardVirusScanner listener, boolean forRestore, ScanTimestamp cloudCallback) {
        List<IScanData> scanDatas = new ArrayList<>();
        int size = apkResults.size();
        for (int i = 0; i < size; i++) {
            ApkResultImpl entry = apkResults.get(i);
            if (TextUtils.isEmpty(entry.appId)) {
                entry.appId = getSignMd5(entry.appName);
            }
            scanDatas.add(new ScanData(entry.appName, entry.appId, entry.packageName, entry));
        }
        runCloudScan(scanDatas, SCAN_TIMEOUT, listener, scanSource, cloudCallback);
    }

    private String getSignMd5(String pkgName) {
        if (this.antiVirusFunc == null) {
            this.antiVirusFunc = new AntiVirusFunc();
        }
        return AntiVirusFunc.getSignMd5(pkgName);
    }

    private List<IScanResult> runCloudScan(List<IScanData> scanDatas, long timeout, CloudScan.ICloudCallback listener, int scanSource, ScanTimestamp cloudCallback) {
        CloudScan scan = new CloudScan(scanDatas, listener, this.kinfocUserId, scanSource, cloudCallback);
        scan.start();
        int passed = 0;
        // Poll the scan thread in 200 ms steps while it is still running
        while (true) {
            try {
                // Worked example: with a timeout of 10000, a scan still alive after 50 joins has
                // passed = 10000, so the join is skipped and cancel(true) runs. A thread that ends
                // sooner leaves isAlive false and passed below timeout, so there is no cancel. A
                // timeout of 0 or less waits until the thread ends. An interrupt calls
                // cancel(false), and getResults is still returned.
                if (passed < timeout || timeout <= 0) {
                    scan.join(200L);
                    if (scan.isAlive()) {
                        passed += 200;
                        continue;
                    }
                }
                if (passed >= timeout && timeout > 0) {
                    scan.cancel(true);
                }
            } catch (InterruptedException e) {
                scan.cancel(false);
            }
            return scan.getResults();
        }
    }
}
