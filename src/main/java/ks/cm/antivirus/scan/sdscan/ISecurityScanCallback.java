package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * What an SD card scan tells its client, with progress as a fraction of the card's size.
 */
public interface ISecurityScanCallback {
    void onScanPrepared();

    /** count is the number of files, or -1 when it is not known. */
    void onScanStarted(int count);

    void onPathScanned(String filePath, float progress);

    void onResultScanned(IApkResult result, float progress);

    void onScanFinished();

    void onScanStopped();
}
