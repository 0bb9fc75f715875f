/*
 * Client side of ICMSecurityAPI for a binder in another process. Each call obtains request and
 * reply parcels, writes the interface token and the type byte where the call takes one, and
 * transacts with the matching Stub code. It then rethrows any exception the service wrote and
 * reads the int result. Both parcels are recycled in finally, even when the transaction throws.
 */
package ks.cm.antivirus.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ICMSecurityAPIProxy implements ICMSecurityAPI {

	private IBinder remote;

	ICMSecurityAPIProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Must equal Stub's DESCRIPTOR, because onTransact enforces that token on every call.
	 */
	public String getInterfaceDescriptor() {
		return "ks.cm.antivirus.api.ICMSecurityAPI";
	}

	@Override
	public int queryFix(byte type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("ks.cm.antivirus.api.ICMSecurityAPI");
			data.writeByte(type);
			// Flag 0 makes this a blocking call that waits for the service's reply.
			remote.transact(ICMSecurityAPI.Stub.TRANSACTION_queryFix, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int applyFix(byte type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("ks.cm.antivirus.api.ICMSecurityAPI");
			data.writeByte(type);
			remote.transact(ICMSecurityAPI.Stub.TRANSACTION_applyFix, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getStatus() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("ks.cm.antivirus.api.ICMSecurityAPI");
			remote.transact(ICMSecurityAPI.Stub.TRANSACTION_getStatus, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
