/*
 * Gives a caller in one process a typed IRemoteDataBinder in which every method becomes a blocking
 * Binder transaction on the wrapped IBinder. Each method obtains a data Parcel and a reply Parcel,
 * writes the interface token and then its arguments in a fixed order, and transacts with the
 * Stub's code for that method. It then calls readException so a failure raised on the other side
 * is thrown here, reads any result, and recycles both parcels in finally. Booleans travel as 1 or
 * 0, and any nonzero reply int reads as true. Callbacks are sent as their binders.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;

// Client-side proxy that marshals IRemoteDataBinder calls to the remote binder.
class RemoteDataBinderProxy implements IRemoteDataBinder {
    /**
     * The only state, set once by the constructor; every method sends its transaction through this
     * binder.
     */
    private IBinder remote;

    RemoteDataBinderProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
    
    /**
     * Must stay identical to the token string that each method writes, since both name the same
     * interface.
     */
    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.remotedata.IRemoteDataBinder";
    }

    @Override
    public void setRemoteControl(IRemoteControlBinder iRemoteControlBinder) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            // The token goes first so that the receiving stub can check which interface the parcel
            // was built for before it reads any arguments.
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // A null control is sent as a null binder rather than skipped, so the slot is still
            // present and the reader's field order stays the same.
            _data.writeStrongBinder((iRemoteControlBinder != null) ? iRemoteControlBinder.asBinder() : null);
            // Flags 0 means a two-way call: this thread waits until the other side has run the
            // method and filled the reply.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_setRemoteControl, _data, _reply, 0);
            // If the remote method threw, the reply begins with an exception record and this call
            // rethrows it here. Otherwise it consumes the no-exception marker so that later reads
            // line up.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public ApkData getApkData(String md5) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(md5);
            // The code comes from the Stub's constant, so the caller and the receiver take the
            // same number from one place.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getApkData, _data, _reply, 0);
            _reply.readException();
            // The reply holds a presence int before the object. A value of 0 means the other side
            // returned null, so null is returned without reading further. Any other value means an
            // ApkData follows, built by its CREATOR. For example, a reply of [0] gives null, and a
            // reply of [1, fields…] gives a new ApkData.
            return (0 != _reply.readInt()) ? ApkData.CREATOR.createFromParcel(_reply) : null;

        } finally {
            // The return expression is evaluated before this finally block runs, so the object is
            // fully read before the reply goes back to the pool.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List<ApkData> getApkDataList() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getApkDataList, _data, _reply, 0);
            _reply.readException();
            // createTypedArrayList reads a count and then that many ApkData records. A count of -1
            // yields null rather than an empty list, so callers must handle both cases.
            return _reply.createTypedArrayList(ApkData.CREATOR);

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void loadApkExt(String md5, String pkgName, ILoadExtCallBack callback, int version)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(md5);
            _data.writeString(pkgName);
            // A null callback is written as a null binder. A non-null callback is sent as its
            // binder, which gives the other side a handle for calling into this process.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            // version is written last; the reader must take md5, pkgName, the callback binder and
            // version in exactly this order.
            _data.writeInt(version);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_loadApkExt, _data, _reply, 0);
            // No result is read; the method returns once the reply shows that no exception
            // occurred.
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isDataReady() throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isDataReady, _data, _reply, 0);
            _reply.readException();
            // Any nonzero int counts as true, not only 1; for example, a reply of 2 also yields
            // true.
            ret = (0 == _reply.readInt()) ? false : true;

        } finally {
            // The reply int has already been read at this point; reading from _reply after recycle
            // would touch a parcel that may have been reused.
            _reply.recycle();
            _data.recycle();
        }

        // ret is always assigned by the time this line runs. A throw from transact or
        // readException skips this return entirely, so the false default is never returned as a
        // failure value.
        return ret;
    }
    
    @Override
    public void setBackgroundMode(boolean backgroundMode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // The flag goes as int 1 or 0, the same encoding used for every boolean sent through
            // this interface.
            _data.writeInt(backgroundMode ? 1 : 0);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_setBackgroundMode, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isAutoUpdate() throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isAutoUpdate, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeInt(autoUpdate ? 1 : 0);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_setAutoUpdate, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isApkTrusted(String pkgName) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(pkgName);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isApkTrusted, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }
    
    @Override
    public boolean isApkWhitelisted(String strMd5) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // A null hash is written as a null string and arrives as null on the other side.
            _data.writeString(strMd5);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isApkWhitelisted, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isApkBlacklisted(String md5) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(md5);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isApkBlacklisted, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public String getVirusName(String md5) throws RemoteException {
        String ret = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(md5);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getVirusName, _data, _reply, 0);
            _reply.readException();
            // readString returns null when the other side wrote a null string, so a null result
            // comes back as null and not as an empty string.
            ret = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean checkApkSignature(String pkgName, String sha1, String sha256) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Three strings go in this order: package name, sha1, sha256. Swapping two of them
            // would not fail, but the other side would compare the wrong values.
            _data.writeString(pkgName);
            _data.writeString(sha1);
            _data.writeString(sha256);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_checkApkSignature, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean checkFileHash(String hash, String fileName) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // hash is written before fileName and must be read in that order.
            _data.writeString(hash);
            _data.writeString(fileName);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_checkFileHash, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isFileIgnored(String virus, String fileName) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // virus goes before fileName. Both are plain strings, so only their position tells the
            // reader which is which.
            _data.writeString(virus);
            _data.writeString(fileName);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isFileIgnored, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isPathExcluded(String pkg, String path) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(pkg);
            _data.writeString(path);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isPathExcluded, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isPackageTrusted(String pkg, String apkPath) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(pkg);
            _data.writeString(apkPath);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isPackageTrusted, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public String[] getDataVersions() throws RemoteException {
        String[] ret = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getDataVersions, _data, _reply, 0);
            _reply.readException();
            // createStringArray reads a length and then the strings. A length of -1 gives null,
            // while an empty array means the other side sent zero entries.
            ret = _reply.createStringArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public String getFileInfo(String fileName) throws RemoteException {
        String ret = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(fileName);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getFileInfo, _data, _reply, 0);
            _reply.readException();
            // As in getVirusName, a null string from the other side is returned as null.
            ret = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean hasVirusRecord(String pkg, String strName, String strFinger) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Three positional strings: pkg, strName, strFinger. isDataMatched sends the last two
            // of these in the same order, without pkg.
            _data.writeString(pkg);
            _data.writeString(strName);
            _data.writeString(strFinger);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_hasVirusRecord, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isDataMatched(String strName, String strFinger) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(strName);
            _data.writeString(strFinger);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isDataMatched, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public boolean isSignatureValid(String pkgName, String sha1) throws RemoteException {
        boolean ret = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(pkgName);
            _data.writeString(sha1);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_isSignatureValid, _data, _reply, 0);
            _reply.readException();
            ret = (0 == _reply.readInt()) ? false : true;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }

    @Override
    public void removeApkRecord(String md5) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(md5);
            // This is a void call, so the reply carries only the exception marker, which
            // readException consumes.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_removeApkRecord, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setDataVersionListener(IVirusDataVersion listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Passing null sends a null binder in the listener slot.
            _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_setDataVersionListener, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reloadVirusData() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Sends only the token; the method has no arguments and no result, so the reply holds
            // only the exception marker.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_reloadVirusData, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setUpdateCallBack(IVirusUpdateCallBack callBack) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // The callback's binder is handed to the other side; this proxy keeps no reference to
            // it.
            _data.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_setUpdateCallBack, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void clearCache() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_clearCache, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void startScan() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // The argument-free calls, such as startScan, stopScan, pauseScan, resumeScan and
            // clearPending, differ only in the transaction code, which selects the method on the
            // receiving side.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_startScan, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void stopScan() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_stopScan, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void pauseScan() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_pauseScan, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportApkResults(boolean backProp, List<IApkResult> results, List<String> skipCache)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // backProp goes first as 1 or 0, then the results list, then the skip list; the reader
            // must follow the same three steps in this order.
            _data.writeInt(backProp ? 1 : 0);
            // writeTypedList writes the element count and then each IApkResult through its own
            // parcel writing; a null list is written as count -1.
            _data.writeTypedList(results);
            // writeStringList likewise writes a count and then each string, so a null skipCache
            // list and an empty one reach the reader differently.
            _data.writeStringList(skipCache);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_reportApkResults, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void resumeScan() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_resumeScan, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void clearPending() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_clearPending, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeFromQueue(String pkg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // pkg is the only argument; addToQueue writes the same single string under a different
            // code.
            _data.writeString(pkg);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_removeFromQueue, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void refreshRules() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_refreshRules, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void addToQueue(String pkg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _data.writeString(pkg);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_addToQueue, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void releaseResources() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Like the other calls, this one blocks until the other side has finished handling it.
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_releaseResources, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getScanReport(String virus, String fileName, String md5) throws RemoteException {
        String ret = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Three strings go in the order virus, fileName, md5; the report comes back as one
            // string, read after the exception marker.
            _data.writeString(virus);
            _data.writeString(fileName);
            _data.writeString(md5);
            remote.transact(IRemoteDataBinder.Stub.TRANSACTION_getScanReport, _data, _reply, 0);
            _reply.readException();
            ret = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return ret;
    }
}
