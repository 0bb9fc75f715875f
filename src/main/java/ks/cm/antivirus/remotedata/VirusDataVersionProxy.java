/*
 * Lets one process tell another, over a Binder, that a version has changed. The single method
 * sends only the interface token with a blocking transact. It rethrows any exception the other
 * side wrote into the reply and recycles both parcels.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Client-side proxy that marshals IVirusDataVersion calls to the remote binder.
class VirusDataVersionProxy implements IVirusDataVersion {
    private IBinder remote;

    VirusDataVersionProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.remotedata.IVirusDataVersion";
    }

    @Override
    public void onVersionChanged() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IVirusDataVersion");
            // There are no arguments and no result, so the data parcel holds only the token, and
            // the call still waits for the reply.
            remote.transact(IVirusDataVersion.Stub.TRANSACTION_onVersionChanged, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
