package ks.cm.antivirus.socketbinder;

import android.os.Parcel;
import android.os.RemoteException;

public interface SocketBinderServer$BinderTransfact {
    boolean onTransact2(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
