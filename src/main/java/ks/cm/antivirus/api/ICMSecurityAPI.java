package ks.cm.antivirus.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each call sends at most one byte and gets back one int.
 */
public interface ICMSecurityAPI extends IInterface {

    public int getStatus() throws RemoteException;

    public int applyFix(byte type) throws RemoteException;

    public int queryFix(byte type) throws RemoteException;
}
