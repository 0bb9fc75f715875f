/*
 * Client-side binder proxy for IScanApkCallBack. Each call writes the interface token and its
 * arguments into a pooled Parcel and transacts with the matching Stub code. It then rethrows any
 * exception the remote side wrote into the reply. Both parcels are recycled in finally, even when
 * transact throws.
 */
package ks.cm.antivirus.neweng;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScanApkCallBackProxy implements IScanApkCallBack {
    private IBinder remote;

    ScanApkCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        // Must equal the token the Stub checks, or the remote side rejects the transaction.
        return "ks.cm.antivirus.neweng.IScanApkCallBack";
    }

    @Override // ks.cm.antivirus.neweng.IScanApkCallBack
    public void onProgress(int percent) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.IScanApkCallBack");
            data.writeInt(percent);
            // Flag 0 makes the call synchronous, so reply.readException can rethrow the remote
            // side's exception as a local one.
            this.remote.transact(IScanApkCallBack.Stub.TRANSACTION_onProgress, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // ks.cm.antivirus.neweng.IScanApkCallBack
    public void onStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.IScanApkCallBack");
            this.remote.transact(IScanApkCallBack.Stub.TRANSACTION_onStart, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // ks.cm.antivirus.neweng.IScanApkCallBack
    public void onFinish() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.IScanApkCallBack");
            this.remote.transact(IScanApkCallBack.Stub.TRANSACTION_onFinish, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // ks.cm.antivirus.neweng.IScanApkCallBack
    public void onResult(IApkResult result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.IScanApkCallBack");
            // A marker int comes first: 1 followed by the result's own parcel data, or a lone 0
            // for null. The receiver must read the int before deciding whether to unparcel a
            // result.
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(IScanApkCallBack.Stub.TRANSACTION_onResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
