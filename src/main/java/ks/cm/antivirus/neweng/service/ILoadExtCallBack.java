package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * Told when an extended-info download for one apk ends: the downloaded file, its version, the caller's flag and whether it worked.
 */
public interface ILoadExtCallBack extends IInterface {
    public void reportResult(String extJson, long extVersion, int flag, boolean success) throws RemoteException;
}
