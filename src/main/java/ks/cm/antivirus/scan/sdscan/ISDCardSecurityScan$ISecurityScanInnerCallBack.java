package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * What the dispatcher reports while it scans: the start with the total size in KB, each scanned
 * APK or path with its size in bytes, and the end.
 */
public interface ISDCardSecurityScan$ISecurityScanInnerCallBack {
    void onScanStart(long totalSize);

    void onApkProgress(IApkResult apk, long fileSize, int speed);

    void onPathProgress(String filePath, long fileSize, int speed);

    void onScanEnd();
}
