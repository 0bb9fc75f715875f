package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVirusUpdateCallBack extends IInterface {
   /**
    * Both ints are passed through unchecked, with progress first.
    */
   void onUpdateProgress(int progress, int total) throws RemoteException;
}
