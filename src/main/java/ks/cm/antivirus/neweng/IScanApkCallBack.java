package ks.cm.antivirus.neweng;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that reports scan start, progress, each result and finish back to the caller.
 */
public interface IScanApkCallBack extends IInterface {

    public void onStart() throws RemoteException;

    public void onProgress(int process) throws RemoteException;

    public void onResult(IApkResult result) throws RemoteException;

    public void onFinish() throws RemoteException;
}
