/*
 * Declares four scan-data callbacks, each carrying one category string, and a nested Stub that
 * carries them over Android Binder IPC. A receiving process extends Stub and implements the
 * callbacks. onTransact matches the incoming transaction code, checks the interface token, reads
 * the string and calls the matching method. asInterface returns the local object when the binder
 * lives in this process, and otherwise wraps it in a ScanDataChangedObserverProxy.
 */
package ks.cm.antivirus.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Scan data change observer
 */
public interface IScanDataChangedObserver extends IInterface {

    /**
     * Callback of scan item added
     */
    public void onScanDataAdded(String cat) throws RemoteException;

    /**
     * Callback of scan item removed
     */
    public void onScanDataRemoved(String cat) throws RemoteException;

    /**
     * Callback of scan item updated
     */
    public void onScanDataUpdated(String cat) throws RemoteException;

    /**
     * Callback of scan item cleared
     */
    public void onScanDataCleared(String cat) throws RemoteException;

    /**
     * Service stub
     */
    public static abstract class Stub extends Binder implements IScanDataChangedObserver {

        private static final String DESCRIPTOR = "ks.cm.antivirus.scan.IScanDataChangedObserver";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per callback, and the sending side
         * must use the same numbers, so renumbering or reordering them breaks any caller that
         * still sends the old codes.
         */
        static final int TRANSACTION_onScanDataAdded = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onScanDataRemoved = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onScanDataUpdated = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onScanDataCleared = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScanDataChangedObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A matching local interface means the binder is in this process, so calls go straight
            // to the object without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IScanDataChangedObserver))) {
                return (IScanDataChangedObserver) iin;
            }
            return new ScanDataChangedObserverProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; no request data is read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onScanDataAdded: {
                    // enforceInterface throws a SecurityException when the parcel's token is not
                    // DESCRIPTOR, so mismatched callers never reach the callback.
                    data.enforceInterface(DESCRIPTOR);
                    String categoryPath = data.readString();
                    onScanDataAdded(categoryPath);
                    // Tells the caller the callback returned normally before true marks the code
                    // as handled.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScanDataRemoved: {
                    data.enforceInterface(DESCRIPTOR);
                    String categoryPath = data.readString();
                    onScanDataRemoved(categoryPath);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScanDataUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    String categoryPath = data.readString();
                    onScanDataUpdated(categoryPath);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScanDataCleared: {
                    data.enforceInterface(DESCRIPTOR);
                    String categoryPath = data.readString();
                    onScanDataCleared(categoryPath);
                    reply.writeNoException();
                    return true;
                }
                default: {
                }
            }
            // Codes not matched above fall through to Binder, which handles its own system codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

    }

}
