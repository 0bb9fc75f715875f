package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * Tells a screen that the extended info of one apk result was loaded, with the result itself.
 */
public interface ILoadExtCallBackForUi extends IInterface {
    public void reportResult(IApkResult result, long extVersion, int flag, boolean success) throws RemoteException;
}
