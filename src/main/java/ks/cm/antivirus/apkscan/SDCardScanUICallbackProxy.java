package ks.cm.antivirus.apkscan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * Client side of ISDCardScanUICallback. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class SDCardScanUICallbackProxy implements ISDCardScanUICallback {
    private final IBinder remote;

    SDCardScanUICallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.apkscan.ISDCardScanUICallback";
    }

    @Override
    public void onStarted() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.ISDCardScanUICallback");
            remote.transact(ISDCardScanUICallback.Stub.CODE_STARTED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onFinished() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.ISDCardScanUICallback");
            remote.transact(ISDCardScanUICallback.Stub.CODE_FINISHED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPaused() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.ISDCardScanUICallback");
            remote.transact(ISDCardScanUICallback.Stub.CODE_PAUSED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onFileScanned(final IApkResult result, final int index, final float percentage) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.ISDCardScanUICallback");
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeInt(index);
            data.writeFloat(percentage);
            remote.transact(ISDCardScanUICallback.Stub.CODE_FILE_SCANNED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
