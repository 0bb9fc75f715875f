package ks.cm.antivirus.scan.sdscan;

/**
 * Runs one SD card scan: init chooses the mode and the callback, start walks the card, stop
 * cancels and release frees the scanners. The int results are 0 for done.
 */
public interface ISDCardSecurityScan$ISecurityScanManager {
    int init(int scanMode, ISDCardSecurityScan$ISecurityScanInnerCallBack callback);

    int start();

    int stop();

    int release();
}
