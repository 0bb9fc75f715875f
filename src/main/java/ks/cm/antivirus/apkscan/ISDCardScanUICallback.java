/*
 * Binder interface through which an SD-card scan reports start, pause, finish and each scanned
 * file, with its index and progress fraction, to a listener that may live in another process. The
 * Stub's onTransact maps each code to one method. asInterface returns the local implementation
 * in-process, or an SDCardScanUICallbackProxy otherwise. Both ends must therefore agree on the
 * codes and on the argument order.
 */
package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.IApkResult;

public interface ISDCardScanUICallback extends android.os.IInterface {

    public void onStarted() throws android.os.RemoteException;
    
    public void onFinished() throws android.os.RemoteException;
    
    public void onPaused() throws android.os.RemoteException;

    public void onFileScanned(final IApkResult result, final int index, final float percentage) throws android.os.RemoteException;

    public abstract class Stub extends android.os.Binder implements ISDCardScanUICallback {

        private static final java.lang.String DESCRIPTOR = "ks.cm.antivirus.apkscan.ISDCardScanUICallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * This numbering differs from IApkScanUICallback.Stub, where 1 is progress and 2 is started.
         * Never share constants between the two.
         */
        static final int CODE_STARTED = 1;

        static final int CODE_PAUSED = 2;

        static final int CODE_FINISHED = 3;

        static final int CODE_FILE_SCANNED = 4;


        public static ISDCardScanUICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds this Stub only within the process that created it, because
            // the constructor registered it with attachInterface.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISDCardScanUICallback))) {
                return ((ISDCardScanUICallback) iin);
            }
            return new SDCardScanUICallbackProxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case CODE_FINISHED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                }
                case CODE_FILE_SCANNED:
                {
                    // The interface token is checked first, so a sender using another descriptor
                    // is rejected before anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    final IApkResult _arg0;
                    // Arguments are read in the order the sender writes them: a presence int (0
                    // for null) followed by the IApkResult, then the index int, then the
                    // percentage float. Reading them out of order would shift every value.
                    if ((0 != data.readInt())) {
                        _arg0 = IApkResult.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    final int _arg1;
                    _arg1 = data.readInt();
                    final float _arg2;
                    _arg2 = data.readFloat();
                    this.onFileScanned(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case CODE_STARTED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                }
                case CODE_PAUSED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPaused();
                    reply.writeNoException();
                    return true;
                }

                // Descriptor queries carry no token, so this case writes the descriptor without
                // calling enforceInterface.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

    }
}
