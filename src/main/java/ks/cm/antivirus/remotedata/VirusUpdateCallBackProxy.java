/*
 * Sends update progress to another process over a Binder. The single method writes the token and
 * two ints and makes a blocking transact. It rethrows any exception the other side recorded and
 * recycles both parcels in finally, even on failure.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Client-side proxy that marshals IVirusUpdateCallBack calls to the remote binder.
class VirusUpdateCallBackProxy implements IVirusUpdateCallBack {
    private IBinder remote;
    
    VirusUpdateCallBackProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.remotedata.IVirusUpdateCallBack";
    }

    @Override
    public void onUpdateProgress(int progress, int total) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IVirusUpdateCallBack");
            // progress is written before total, and the reader must take them in that order. Both
            // are plain ints, so swapping them would not be detected.
            _data.writeInt(progress);
            _data.writeInt(total);
            remote.transact(IVirusUpdateCallBack.Stub.TRANSACTION_onUpdateProgress, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
