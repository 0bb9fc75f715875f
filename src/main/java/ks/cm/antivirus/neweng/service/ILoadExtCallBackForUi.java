package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Tells a screen that the extended info of one apk result was loaded, with the result itself.
 */
public interface ILoadExtCallBackForUi extends IInterface {
    public void reportResult(IApkResult result, long extVersion, int flag, boolean success) throws RemoteException;

    /**
     * Receiving side of ILoadExtCallBackForUi: unpacks each transaction into a reportResult call.
     */
    public abstract class Stub extends Binder implements ILoadExtCallBackForUi {
        private static final String DESCRIPTOR = "ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi";
        static final int TRANSACTION_reportResult = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder of this process gives the object itself, any other one a
         * LoadExtCallBackForUiProxy.
         */
        public static ILoadExtCallBackForUi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof ILoadExtCallBackForUi) {
                return (ILoadExtCallBackForUi) local;
            }
            return new LoadExtCallBackForUiProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportResult: {
                    data.enforceInterface(DESCRIPTOR);
                    IApkResult result = data.readInt() != 0 ? IApkResult.CREATOR.createFromParcel(data) : null;
                    long extVersion = data.readLong();
                    int flag = data.readInt();
                    boolean success = data.readInt() != 0;
                    reportResult(result, extVersion, flag, success);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
