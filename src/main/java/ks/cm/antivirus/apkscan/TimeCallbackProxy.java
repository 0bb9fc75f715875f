/*
 * Client side of IApkScanTimeCallback for a binder in another process. Each method packs its
 * argument into a Parcel behind the interface token, makes a blocking transact with the Stub's
 * code, and rethrows any exception the remote side wrote.
 */
package ks.cm.antivirus.apkscan;

import android.os.IBinder;
import android.os.RemoteException;

class TimeCallbackProxy implements IApkScanTimeCallback {
	
	private IBinder remote;
	
    TimeCallbackProxy(IBinder remote) {
        this.remote = remote;
    }
    
    public IBinder asBinder() {
        return this.remote;
    }
    
    public java.lang.String getInterfaceDescriptor() {
        return "ks.cm.antivirus.apkscan.IApkScanTimeCallback";
    }
	
    public void onCloudFlag(boolean cloud) throws RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            // The token must match the Stub's DESCRIPTOR, or the Stub's enforceInterface rejects
            // the call.
            _data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanTimeCallback");
            _data.writeInt(((cloud) ? (1) : (0)));
            this.remote.transact(IApkScanTimeCallback.Stub.CODE_CLOUD_FLAG, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            // Both parcels come from a pool and are returned here even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
    
    public void onTimeEstimate(long millis) throws RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("ks.cm.antivirus.apkscan.IApkScanTimeCallback");
            _data.writeLong(millis);
            this.remote.transact(IApkScanTimeCallback.Stub.CODE_TIME_ESTIMATE, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
