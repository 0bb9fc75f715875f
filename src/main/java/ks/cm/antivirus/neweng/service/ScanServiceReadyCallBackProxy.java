package ks.cm.antivirus.neweng.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IScanServiceReadyCallBack. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class ScanServiceReadyCallBackProxy implements IScanServiceReadyCallBack {
    private final IBinder remote;

    ScanServiceReadyCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack";
    }

    @Override
    public void onServiceReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack");
            remote.transact(IScanServiceReadyCallBack.Stub.TRANSACTION_onServiceReady, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
