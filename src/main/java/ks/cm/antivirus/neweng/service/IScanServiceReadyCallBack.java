/*
 * Binder callback with a single method, onServiceReady. Its Stub turns transaction 1 into a call
 * on onServiceReady and acknowledges it with an empty reply. asInterface returns the local object
 * within the process, or a ScanServiceReadyCallBackProxy for a remote binder.
 */
package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract interface IScanServiceReadyCallBack extends IInterface {

	void onServiceReady() throws RemoteException;

	public abstract class Stub extends Binder implements IScanServiceReadyCallBack {
		private static final String DESCRIPTOR = "ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack";
		static final int TRANSACTION_onServiceReady = 1;

		public Stub() {
			this.attachInterface(this,
					"ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack");
		}

		/**
		 * A null binder gives null, so a missing callback reaches the implementation as null.
		 */
		public static IScanServiceReadyCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack");
			return (iin != null)
					&& ((iin instanceof IScanServiceReadyCallBack)) ? (IScanServiceReadyCallBack) iin
					: new ScanServiceReadyCallBackProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			boolean bool = true;
			switch (code) {
			// Answers with the descriptor only.
			case INTERFACE_TRANSACTION:
				reply
						.writeString("ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack");
				break;
			case TRANSACTION_onServiceReady:
				// Throws SecurityException if the client's token differs from this descriptor.
				data
						.enforceInterface("ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack");
				onServiceReady();
				reply.writeNoException();
				break;
			// Codes other than the two above go to Binder.onTransact, which decides the return
			// value.
			default:
				bool = super.onTransact(code, data, reply,
						flags);
			}
			return bool;
		}
	}
}
