package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * In-process counterpart of ISDCardScanUICallback, with the same four events and no binder.
 */
public interface ISDCardScanInnerCallback {

    public void onStarted();
    
    public void onFinished();
    
    public void onPaused();
    
    public void onFileScanned(final IApkResult result, final int index, final float percentage);
    
}
