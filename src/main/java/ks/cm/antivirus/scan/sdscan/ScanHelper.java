/*
 * Static entry points around the scan engine. Engine updates set a flag in ScanStateHolder and
 * make the slow SDK call on a new thread, which clears the flag when done. getVirusName waits on
 * those flags before running a quick scan, and scanApks and stopScanEngine forward to
 * CloudScanManager.
 */
package ks.cm.antivirus.scan.sdscan;

import android.content.Context;

import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.CloudScanManager;
import ks.cm.antivirus.neweng.SdCardVirusScanner;
import ks.cm.antivirus.neweng.cloudscan.ScanTimestamp;

public class ScanHelper {

    public static Context getAppContext() {
        return MobileDubaApplication.getInstance().getApplicationContext();
    }

    public static void startScanEngine() {
        ScanStateHolder.getInstance().setScanning(true);
    }

    public static void startScanEngineAgain() {
        startScanEngine();
    }

    public static String getVirusName(final String filePath) {
        String virusName = null;
        // waitForScanEnd blocks while the engine or the database is busy and returns the scanning
        // flag; a quick scan runs only when that flag is true and the file is 4 MiB or less,
        // otherwise the result is null.
        if (ScanStateHolder.getInstance().waitForScanEnd()) {
            if (!ScanFileUtils.isLargeFile(filePath)) {
                virusName = com.jaldano.sdk.AvlScanner.getInstance(getAppContext())
                        .scanQuick(filePath);
            }
        }
        return virusName;
    }

    public static void startEngineUpdate() {
        // The busy flag is set before the thread starts, so a waiter cannot slip past before the
        // thread clears it.
        ScanStateHolder.getInstance().setDbBusy(true);
        new EngineStartThread().start();
    }

    public static void stopEngineUpdate() {
        // Clearing scanning first makes later getVirusName calls return null without waiting.
        ScanStateHolder.getInstance().setScanning(false);
        ScanStateHolder.getInstance().setEngineBusy(true);
        new EngineStopThread().start();
    }

    public static void scanApks(int type, List<ApkResultImpl> apkList, SdCardVirusScanner sdScanner, boolean isQuickScan,
                                ScanTimestamp lastScanTimestamp) {
        CloudScanManager.getInstance().scanApks(type, apkList, sdScanner, isQuickScan, lastScanTimestamp);
    }

    public static void stopScanEngine() {
        CloudScanManager.getInstance().release();
    }
}
