package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.IApkResult;

public interface ISDCardScanUICallback extends android.os.IInterface {

    public void onStarted() throws android.os.RemoteException;
    
    public void onFinished() throws android.os.RemoteException;
    
    public void onPaused() throws android.os.RemoteException;

    /**
     * The result can be null when the sender marks it absent. The index and percentage are passed
     * through exactly as received.
     */
    public void onFileScanned(final IApkResult result, final int index, final float percentage) throws android.os.RemoteException;
    
}
