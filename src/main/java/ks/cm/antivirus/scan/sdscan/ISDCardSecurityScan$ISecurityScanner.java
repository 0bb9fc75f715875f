package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

/**
 * One stage of the SD card scan. The int results are 0 for done, 1 for not started and 2 for a
 * bad argument.
 */
public interface ISDCardSecurityScan$ISecurityScanner {
    int start(ISDCardSecurityScan$ISecurityScanResultCallBack callBack, int batchSize, int polus_SD,
            boolean startEngineUpdate);

    int scanPath(String path);

    int scanResult(ApkResultImpl result);

    /** Scans what is still queued. */
    int flush();

    /** No more paths will come. */
    int finish();

    boolean isScanning();

    int stop();

    int release();
}
