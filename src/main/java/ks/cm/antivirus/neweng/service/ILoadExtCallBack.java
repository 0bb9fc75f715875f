package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;


/**
 * Told when an extended-info download for one apk ends: the downloaded file, its version, the caller's flag and whether it worked.
 */
public interface ILoadExtCallBack extends IInterface {
    public void reportResult(String extJson, long extVersion, int flag, boolean success) throws RemoteException;

    /**
     * Receiving side of ILoadExtCallBack: unpacks each transaction into a reportResult call.
     */
    public abstract class Stub extends Binder implements ILoadExtCallBack {
        private static final String DESCRIPTOR = "ks.cm.antivirus.neweng.service.ILoadExtCallBack";
        static final int TRANSACTION_reportResult = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder of this process gives the object itself, any other one a
         * LoadExtCallBackProxy.
         */
        public static ILoadExtCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof ILoadExtCallBack) {
                return (ILoadExtCallBack) local;
            }
            return new LoadExtCallBackProxy(obj);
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
                    String extJson = data.readString();
                    long extVersion = data.readLong();
                    int flag = data.readInt();
                    boolean success = data.readInt() != 0;
                    reportResult(extJson, extVersion, flag, success);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
