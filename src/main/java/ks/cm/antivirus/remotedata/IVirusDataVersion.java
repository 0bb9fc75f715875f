package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Single-method callback binder, which its stub dispatches as transaction 1.
 */
public interface IVirusDataVersion extends IInterface {
   void onVersionChanged() throws RemoteException;
}
