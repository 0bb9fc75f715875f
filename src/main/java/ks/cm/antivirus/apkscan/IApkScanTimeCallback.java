/*
 * Binder interface through which a scan reports, possibly from another process, whether it runs in
 * cloud mode and how much time it still needs. The Stub side receives transactions and turns each
 * one into a call on the local implementation. asInterface hands callers either that local object
 * or a TimeCallbackProxy that writes the same codes and arguments.
 */
package ks.cm.antivirus.apkscan;

public interface IApkScanTimeCallback extends android.os.IInterface {

    public void onCloudFlag(final boolean iscloud) throws android.os.RemoteException;
    
    public void onTimeEstimate(final long millis) throws android.os.RemoteException;

    public abstract class Stub extends android.os.Binder implements ks.cm.antivirus.apkscan.IApkScanTimeCallback {

        private static final java.lang.String DESCRIPTOR = "ks.cm.antivirus.apkscan.IApkScanTimeCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * These transaction codes are shared with TimeCallbackProxy; changing them on one side
         * only would route calls to the wrong method.
         */
        static final int CODE_CLOUD_FLAG = 1;

        static final int CODE_TIME_ESTIMATE = 2;

        public static ks.cm.antivirus.apkscan.IApkScanTimeCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the same process, queryLocalInterface finds the Stub that attachInterface
            // registered, so calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ks.cm.antivirus.apkscan.IApkScanTimeCallback))) {
                return ((ks.cm.antivirus.apkscan.IApkScanTimeCallback) iin);
            }
            return new ks.cm.antivirus.apkscan.TimeCallbackProxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case CODE_CLOUD_FLAG:
                data.enforceInterface(DESCRIPTOR);
                final boolean _arg0;
                // The flag travels as an int; any nonzero value reads as true.
                _arg0 = (0 != data.readInt());
                this.onCloudFlag(_arg0);
                reply.writeNoException();
                return true;
            case CODE_TIME_ESTIMATE:
                data.enforceInterface(DESCRIPTOR);
                final long _arg00;
                _arg00 = data.readLong();
                this.onTimeEstimate(_arg00);
                reply.writeNoException();
                return true;
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
