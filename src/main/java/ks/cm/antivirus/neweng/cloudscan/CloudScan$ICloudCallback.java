package ks.cm.antivirus.neweng.cloudscan;

/**
 * Called on the query thread once for each apk that the cloud answered.
 */
public interface CloudScan$ICloudCallback {
    public void onResult(IScanData data, ScanResult result);
}
