package ks.cm.antivirus.scan.sdscan;

/**
 * Hands the paths of one SD card scan to the scanners. The int results are 0 for done, 1 for not
 * started and 2 for a bad argument.
 */
public interface ISDCardSecurityScan$ISecurityScanDispatcher {
    int start(int scanMode, ISDCardSecurityScan$ISecurityScanInnerCallBack callback, boolean canWait);

    /** A new round of paths begins; timestamp goes to onScanStart. */
    int reset(long timestamp);

    int scanPath(String path);

    int finish();

    int cancel();

    int getState();

    int stop();
}
