/*
 * Binder interface through which an APK scan reports to a UI, possibly in another process: its
 * lifecycle (started, paused, resumed, finished), its progress, each scanned package, each result
 * and each high-risk finding. The Stub unpacks each incoming transaction by its code and calls the
 * matching method of the implementation. asInterface returns the local implementation when the
 * binder lives in the same process, and an ApkScanUICallbackProxy otherwise. The sending side must
 * use the same codes and interface token, and write arguments in the order onTransact reads them.
 */
package ks.cm.antivirus.apkscan;

import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;

public interface IApkScanUICallback extends android.os.IInterface {

    public void onStarted() throws android.os.RemoteException;

    public void onPaused() throws android.os.RemoteException;

    public void onResumed() throws android.os.RemoteException;

    public void onFinished() throws android.os.RemoteException;
    
    public void onProgress(final int progress) throws android.os.RemoteException;
    
    public void onPackageScanned(final String pkg) throws android.os.RemoteException;
    
    public void onResult(final IApkResult result) throws android.os.RemoteException;
    
    public void onHighRiskFound(final HighRiskInfo info) throws android.os.RemoteException;

    public abstract class Stub extends android.os.Binder implements IApkScanUICallback {

        private static final java.lang.String DESCRIPTOR = "ks.cm.antivirus.apkscan.IApkScanUICallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The sending proxy must use these same fixed numbers. They don't follow method order
         * (started is 2, resumed is 6), so match them by name when adding one.
         */
        static final int CODE_PROGRESS = 1;

        static final int CODE_STARTED = 2;

        static final int CODE_PAUSED = 3;

        static final int CODE_PACKAGE_NAME = 4;

        static final int CODE_RESULT = 5;

        static final int CODE_RESUMED = 6;

        static final int CODE_FINISHED = 7;

        static final int CODE_HIGH_RISK = 8;

        public static IApkScanUICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the object that the constructor registered with
            // attachInterface, so calls reach it directly without parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IApkScanUICallback))) {
                return ((IApkScanUICallback) iin);
            }
            return new ApkScanUICallbackProxy(obj);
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
                case CODE_PROGRESS:
                {
                    // enforceInterface checks the interface token the sender wrote first, and
                    // rejects a mismatch before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0;
                    _arg0 = data.readInt();
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case CODE_STARTED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    onStarted();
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
                case CODE_RESUMED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onResumed();
                    reply.writeNoException();
                    return true;
                }
                case CODE_PACKAGE_NAME:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final String _arg0;
                    _arg0 = data.readString();
                    this.onPackageScanned(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case CODE_RESULT:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final IApkResult _arg0;
                    // A leading int marks presence: 0 means the result was sent as null, and
                    // anything else means an IApkResult follows, rebuilt through its CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = IApkResult.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case CODE_FINISHED:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                }
                case CODE_HIGH_RISK:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final HighRiskInfo _arg0;
                    // The same presence flag as for results, here for a HighRiskInfo.
                    if ((0 != data.readInt())) {
                        _arg0 = HighRiskInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onHighRiskFound(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
