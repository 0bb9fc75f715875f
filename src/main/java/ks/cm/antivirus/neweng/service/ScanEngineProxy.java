package ks.cm.antivirus.neweng.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import ks.cm.antivirus.apkscan.IApkScanTimeCallback;
import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.apkscan.ISDCardScanUICallback;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.IScanDataChangedObserver;

/**
 * Client side of IScanEngine. Each call blocks until the remote returns, and readException
 * rethrows any exception the remote reported.
 */
class ScanEngineProxy implements IScanEngine {
    private final IBinder remote;

    ScanEngineProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.neweng.service.IScanEngine";
    }

    @Override
    public void addReadyCallback(String caller, IScanServiceReadyCallBack callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(caller);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_addReadyCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IApkResult queryApkResult(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IApkResult result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_queryApkResult, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0 ? IApkResult.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public List<IApkResult> getApkResults() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<IApkResult> result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_getApkResults, data, reply, 0);
            reply.readException();
            result = reply.createTypedArrayList(IApkResult.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public List<HighRiskInfo> getHighRiskInfos() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<HighRiskInfo> result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_getHighRiskInfos, data, reply, 0);
            reply.readException();
            result = reply.createTypedArrayList(HighRiskInfo.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void loadExtInfo(String sessionId, ILoadExtCallBackForUi callback, int procType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            data.writeInt(procType);
            remote.transact(IScanEngine.Stub.TRANSACTION_loadExtInfo, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IApkResult getApkResult(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IApkResult result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_getApkResult, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0 ? IApkResult.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IApkResult getCachedApkResult(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IApkResult result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_getCachedApkResult, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0 ? IApkResult.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void ignoreApk(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_ignoreApk, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPackageRemoved(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(packageName);
            remote.transact(IScanEngine.Stub.TRANSACTION_onPackageRemoved, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setPackageCategory(String packageName, String category) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(packageName);
            data.writeString(category);
            remote.transact(IScanEngine.Stub.TRANSACTION_setPackageCategory, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void removeApk(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_removeApk, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setIgnoreList(List<String> list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStringList(list);
            remote.transact(IScanEngine.Stub.TRANSACTION_setIgnoreList, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerDataObserver(String packageName, IScanDataChangedObserver observer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(packageName);
            data.writeStrongBinder(observer != null ? observer.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_registerDataObserver, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void reportApk(String sessionId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(sessionId);
            remote.transact(IScanEngine.Stub.TRANSACTION_reportApk, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setScanMode(int scanMode, int taskType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeInt(scanMode);
            data.writeInt(taskType);
            remote.transact(IScanEngine.Stub.TRANSACTION_setScanMode, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerTimeCallback(IApkScanTimeCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_registerTimeCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerUICallback(IApkScanUICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_registerUICallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerSdCardCallback(ISDCardScanUICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_registerSdCardCallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void pauseScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_pauseScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void resumeScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_resumeScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_startScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startBackgroundScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_startBackgroundScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopBackgroundScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_stopBackgroundScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setBackgroundUICallback(IApkScanUICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_setBackgroundUICallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearBackgroundUICallback(IApkScanUICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_clearBackgroundUICallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterUICallback(IApkScanUICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(IScanEngine.Stub.TRANSACTION_unregisterUICallback, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void cancelScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_cancelScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_stopScan, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearCache() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_clearCache, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void flushResults() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_flushResults, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void addScanRecord(String caller, String packageName, long id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(caller);
            data.writeString(packageName);
            data.writeLong(id);
            remote.transact(IScanEngine.Stub.TRANSACTION_addScanRecord, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void removeScanRecord(String caller, String packageName, long id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            data.writeString(caller);
            data.writeString(packageName);
            data.writeLong(id);
            remote.transact(IScanEngine.Stub.TRANSACTION_removeScanRecord, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getEngineVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken("ks.cm.antivirus.neweng.service.IScanEngine");
            remote.transact(IScanEngine.Stub.TRANSACTION_getEngineVersion, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
