/*
 * Forwards two status notifications to another process over a Binder. Each method takes a data
 * Parcel and a reply Parcel from the pool and writes the interface token and its arguments. It
 * then makes a blocking transact on the held IBinder and rethrows any exception the other side
 * wrote into the reply. Both parcels are recycled in finally, even when a step throws.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Client-side proxy that marshals IRemoteControlBinder calls to the remote binder.
class RemoteControlBinderProxy implements IRemoteControlBinder {
    private IBinder remote;

    RemoteControlBinderProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
    
    public String getInterfaceDescriptor() {
        return "ks.cm.antivirus.remotedata.IRemoteControlBinder";
    }

    @Override
    public void notifyDefendStatus(String key, boolean flag) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteControlBinder");
            _data.writeString(key);
            _data.writeInt(flag ? 1 : 0);
            // Codes 1 and 2 are literals here, not named constants, so the receiving side must
            // dispatch on these same numbers. Flags 0 makes the call wait until the reply is
            // filled.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void notifyDefendStatusWithCode(String module, boolean enabled, int level) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("ks.cm.antivirus.remotedata.IRemoteControlBinder");
            _data.writeString(module);
            _data.writeInt(enabled ? 1 : 0);
            _data.writeInt(level);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
