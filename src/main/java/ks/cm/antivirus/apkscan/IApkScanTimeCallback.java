package ks.cm.antivirus.apkscan;

/**
 * Binder callback for scan timing: first whether the scan is a cloud scan, then the remaining time
 * in milliseconds. The scan ends with a value of 0.
 */
public interface IApkScanTimeCallback extends android.os.IInterface {

    public void onCloudFlag(final boolean iscloud) throws android.os.RemoteException;
    
    public void onTimeEstimate(final long millis) throws android.os.RemoteException;
    
}
