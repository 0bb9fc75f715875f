package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Sent by the UI process to the remote data service: the service tells it the defend verdict on
 * a package, optionally with the code of its source.
 */
public interface IRemoteControlBinder extends IInterface {
    void notifyDefendStatus(String packageName, boolean allowed) throws RemoteException;

    void notifyDefendStatusWithCode(String packageName, boolean allowed, int source) throws RemoteException;
}
