/*
 * Binder contract for the security API: getStatus, plus applyFix and queryFix that each take a
 * type byte, all returning an int. Stub is the service side. asInterface returns the object itself
 * when the binder lives in this process and wraps a remote binder in ICMSecurityAPIProxy.
 * onTransact unmarshals each transaction code, calls the implementation, then writes a
 * no-exception marker followed by the int result. The descriptor and transaction codes must match
 * what the proxy writes.
 */
package ks.cm.antivirus.api;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface ICMSecurityAPI extends IInterface {

    public int getStatus() throws RemoteException;

    public int applyFix(byte type) throws RemoteException;

    public int queryFix(byte type) throws RemoteException;

    public abstract class Stub extends Binder implements
            ICMSecurityAPI {

        private static final String DESCRIPTOR = "ks.cm.antivirus.api.ICMSecurityAPI";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION. Renumbering them breaks clients already
         * built against these values.
         */
        static final int TRANSACTION_queryFix = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_applyFix = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICMSecurityAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process caller gets the implementation directly, with no parceling.
            if (iin != null && iin instanceof ICMSecurityAPI) {
                return ((ICMSecurityAPI) iin);
            }
            return new ICMSecurityAPIProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_queryFix: {
                // enforceInterface rejects a parcel whose interface token is not this descriptor
                // before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                byte type = data.readByte();
                int result = this.queryFix(type);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_applyFix: {
                data.enforceInterface(DESCRIPTOR);
                byte type = data.readByte();
                int result = this.applyFix(type);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
