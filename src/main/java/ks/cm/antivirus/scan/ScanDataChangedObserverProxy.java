package ks.cm.antivirus.scan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a remote IScanDataChangedObserver: each call is sent as a transaction with
 * the codes and descriptor of IScanDataChangedObserver.Stub.
 */
class ScanDataChangedObserverProxy implements IScanDataChangedObserver {

    private static final String DESCRIPTOR = "ks.cm.antivirus.scan.IScanDataChangedObserver";

    private final IBinder remote;

    ScanDataChangedObserverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, String cat) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(cat);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onScanDataAdded(String cat) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION, cat);
    }

    @Override
    public void onScanDataRemoved(String cat) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION + 1, cat);
    }

    @Override
    public void onScanDataUpdated(String cat) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION + 2, cat);
    }

    @Override
    public void onScanDataCleared(String cat) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION + 3, cat);
    }
}
