package ks.cm.antivirus.neweng.cloudscan;

/**
 * Start time of the scan session that a cloud query belongs to; 0 when unknown.
 */
public class ScanTimestamp {
    public long ts;
}
