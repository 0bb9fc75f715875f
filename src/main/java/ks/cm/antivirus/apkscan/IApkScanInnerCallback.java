/*
 * Plain in-process listener for APK scan events; unlike the Binder-based IApkScanUICallback, it
 * throws no RemoteException.
 */
package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.IApkResult;

public interface IApkScanInnerCallback {

    public void onStarted();
    
    public void onProgress(final int progress);
    
    public void onFinished();
    
    public void onPackageScanned(final String pkg);
    
    public void onResult(final IApkResult result);
}
