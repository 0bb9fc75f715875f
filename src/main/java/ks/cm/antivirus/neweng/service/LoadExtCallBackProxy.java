package ks.cm.antivirus.neweng.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ILoadExtCallBack. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class LoadExtCallBackProxy implements ILoadExtCallBack {
    private final IBinder remote;

    LoadExtCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.neweng.service.ILoadExtCallBack";
    }

    @Override
    public void reportResult(String extJson, long extVersion, int flag, boolean success) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.ILoadExtCallBack");
            data.writeString(extJson);
            data.writeLong(extVersion);
            data.writeInt(flag);
            data.writeInt(success ? 1 : 0);
            remote.transact(ILoadExtCallBack.Stub.TRANSACTION_reportResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
