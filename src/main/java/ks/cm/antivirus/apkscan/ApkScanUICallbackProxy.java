package ks.cm.antivirus.apkscan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Client side of IApkScanUICallback. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class ApkScanUICallbackProxy implements IApkScanUICallback {
    private final IBinder remote;

    ApkScanUICallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.apkscan.IApkScanUICallback";
    }

    @Override
    public void onStarted() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            remote.transact(IApkScanUICallback.Stub.CODE_STARTED, data, reply, 0);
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
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            remote.transact(IApkScanUICallback.Stub.CODE_PAUSED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onResumed() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            remote.transact(IApkScanUICallback.Stub.CODE_RESUMED, data, reply, 0);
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
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            remote.transact(IApkScanUICallback.Stub.CODE_FINISHED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onProgress(final int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            data.writeInt(progress);
            remote.transact(IApkScanUICallback.Stub.CODE_PROGRESS, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPackageScanned(final String pkg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            data.writeString(pkg);
            remote.transact(IApkScanUICallback.Stub.CODE_PACKAGE_NAME, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onResult(final IApkResult result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IApkScanUICallback.Stub.CODE_RESULT, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onHighRiskFound(final HighRiskInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanUICallback");
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IApkScanUICallback.Stub.CODE_HIGH_RISK, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
