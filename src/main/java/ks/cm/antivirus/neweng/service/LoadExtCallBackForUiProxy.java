package ks.cm.antivirus.neweng.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * Client side of ILoadExtCallBackForUi. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class LoadExtCallBackForUiProxy implements ILoadExtCallBackForUi {
    private final IBinder remote;

    LoadExtCallBackForUiProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi";
    }

    @Override
    public void reportResult(IApkResult result, long downloadedSize, int progress, boolean isComplete) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi");
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeLong(downloadedSize);
            data.writeInt(progress);
            data.writeInt(isComplete ? 1 : 0);
            remote.transact(ILoadExtCallBackForUi.Stub.TRANSACTION_reportResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
