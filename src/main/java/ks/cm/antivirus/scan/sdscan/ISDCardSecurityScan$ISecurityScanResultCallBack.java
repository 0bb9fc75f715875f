package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

/**
 * What one SD card scanner reports to the dispatcher: each result, each path it starts on, its
 * start and the end of its files.
 */
public interface ISDCardSecurityScan$ISecurityScanResultCallBack {
    void onResultGet(ApkResultImpl result);

    void onFileScanBegin(String path);

    void onScanStart();

    void onScanFileEnd();
}
