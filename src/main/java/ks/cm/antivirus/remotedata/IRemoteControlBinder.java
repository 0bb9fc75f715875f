package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Sent by the UI process to the remote data service: the service tells it the defend verdict on
 * a package, optionally with the code of its source.
 */
public interface IRemoteControlBinder extends IInterface {
    void notifyDefendStatus(String packageName, boolean allowed) throws RemoteException;

    void notifyDefendStatusWithCode(String packageName, boolean allowed, int source) throws RemoteException;

    /**
     * Receiving side of IRemoteControlBinder. Code 1 carries (name, allowed), code 2 adds the source
     * code; booleans travel as ints, as RemoteControlBinderProxy writes them.
     */
    public abstract class Stub extends Binder implements IRemoteControlBinder {
        private static final String DESCRIPTOR = "ks.cm.antivirus.remotedata.IRemoteControlBinder";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteControlBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRemoteControlBinder) {
                return (IRemoteControlBinder) iin;
            }
            return new RemoteControlBinderProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    boolean allowed = data.readInt() != 0;
                    this.notifyDefendStatus(name, allowed);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    boolean allowed = data.readInt() != 0;
                    int source = data.readInt();
                    this.notifyDefendStatusWithCode(name, allowed, source);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
