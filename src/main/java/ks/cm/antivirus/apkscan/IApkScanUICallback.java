package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Binder callback that follows an APK scan: lifecycle, progress, each scanned package, each result
 * and each high-risk finding.
 */
public interface IApkScanUICallback extends android.os.IInterface {

    public void onStarted() throws android.os.RemoteException;

    public void onPaused() throws android.os.RemoteException;

    public void onResumed() throws android.os.RemoteException;

    public void onFinished() throws android.os.RemoteException;
    
    public void onProgress(final int progress) throws android.os.RemoteException;
    
    public void onPackageScanned(final String pkg) throws android.os.RemoteException;
    
    /**
     * Both the result and the high-risk info can arrive as null when the sender marks the object
     * absent.
     */
    public void onResult(final IApkResult result) throws android.os.RemoteException;
    
    public void onHighRiskFound(final HighRiskInfo info) throws android.os.RemoteException;
}
