package ks.cm.antivirus.defend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface of the defend service, served over the socket binder: DefendServiceImpl is the
 * receiving side, Stub.Proxy the calling side.
 */
public interface IDefendService extends IInterface {
    public boolean matchesRule(String processName, String arg1, String arg2) throws RemoteException;

    /**
     * Registers a client by its process (package) name: the app's main process starts the defend
     * rules and monitors here. The app's clients call it with the app's package name.
     */
    public boolean isPathAllowed(String processName) throws RemoteException;

    public boolean isSafe(String processName) throws RemoteException;

    public boolean isTrusted(String processName) throws RemoteException;

    public int getScore(String processName) throws RemoteException;

    public String getToken() throws RemoteException;

    public void reportPath(String path) throws RemoteException;

    public boolean isRunning() throws RemoteException;

    public void setEnabled(boolean enabled) throws RemoteException;

    public void reset() throws RemoteException;

    public List<String> queryEntries(String name, int type) throws RemoteException;

    public void start3() throws RemoteException;

    public int getStatus(String name, int type) throws RemoteException;

    public boolean isQuarantined(String name) throws RemoteException;

    public void recordEvent(String arg0, String arg1, String arg2, String arg3) throws RemoteException;

    /** Full URL clean: the browser history check. */
    public void setActive(boolean active) throws RemoteException;

    /** Financial URL clean. */
    public void setDebug(boolean debug) throws RemoteException;

    /** Adult (xxx) URL clean. */
    public void setRealtime(boolean realtime) throws RemoteException;

    /** Medical URL clean. */
    public void setNotify(boolean notify) throws RemoteException;

    /** Safe browsing: the risky URL warning. */
    public void setSilent(boolean silent) throws RemoteException;

    /** The scheduled scan type changed: the schedule is set again. */
    public void sendByte(byte value) throws RemoteException;

    public void stop() throws RemoteException;

    /** Prepares a native library (and the libraries it needs) for the app; -1 on failure. */
    public int processList(String toolPath, List<String> list, boolean flag) throws RemoteException;

    public byte[] transformBytes(byte[] payload) throws RemoteException;

    public String getVersion() throws RemoteException;

    /**
     * The app's language was changed: the service process applies the saved choice to its own
     * resources.
     */
    public void notifyLanguageChanged() throws RemoteException;

    /**
     * Unpacks each transaction into a call; also reached through the socket binder's
     * onTransact2.
     */
    public abstract static class Stub extends Binder implements IDefendService {
        private static final String DESCRIPTOR = "ks.cm.antivirus.defend.IDefendService";
        static final int TRANSACTION_matchesRule = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isPathAllowed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isSafe = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isTrusted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getScore = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_reportPath = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_queryEntries = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_start3 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isQuarantined = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_recordEvent = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setDebug = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setRealtime = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setNotify = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setSilent = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_sendByte = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_processList = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_transformBytes = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_notifyLanguageChanged = IBinder.FIRST_CALL_TRANSACTION + 25;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder of this process gives the object itself, any other one a
         * Proxy.
         */
        public static IDefendService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof IDefendService) {
                return (IDefendService) local;
            }
            return new Proxy(obj);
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
            case TRANSACTION_matchesRule: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                String arg1 = data.readString();
                String arg2 = data.readString();
                boolean result = matchesRule(arg0, arg1, arg2);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isPathAllowed: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                boolean result = isPathAllowed(arg0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isSafe: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                boolean result = isSafe(arg0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isTrusted: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                boolean result = isTrusted(arg0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getScore: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                int result = getScore(arg0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getToken: {
                data.enforceInterface(DESCRIPTOR);
                String result = getToken();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_reportPath: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                reportPath(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isRunning: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isRunning();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setEnabled(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_reset: {
                data.enforceInterface(DESCRIPTOR);
                reset();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_queryEntries: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                int arg1 = data.readInt();
                List<String> result = queryEntries(arg0, arg1);
                reply.writeNoException();
                reply.writeStringList(result);
                return true;
            }
            case TRANSACTION_start3: {
                data.enforceInterface(DESCRIPTOR);
                start3();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                int arg1 = data.readInt();
                int result = getStatus(arg0, arg1);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_isQuarantined: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                boolean result = isQuarantined(arg0);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_recordEvent: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                String arg1 = data.readString();
                String arg2 = data.readString();
                String arg3 = data.readString();
                recordEvent(arg0, arg1, arg2, arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setActive: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setActive(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setDebug: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setDebug(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setRealtime: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setRealtime(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setNotify: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setNotify(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setSilent: {
                data.enforceInterface(DESCRIPTOR);
                boolean arg0 = data.readInt() != 0;
                setSilent(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_sendByte: {
                data.enforceInterface(DESCRIPTOR);
                byte arg0 = data.readByte();
                sendByte(arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stop: {
                data.enforceInterface(DESCRIPTOR);
                stop();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_processList: {
                data.enforceInterface(DESCRIPTOR);
                String arg0 = data.readString();
                List<String> arg1 = data.createStringArrayList();
                boolean arg2 = data.readInt() != 0;
                int result = processList(arg0, arg1, arg2);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_transformBytes: {
                data.enforceInterface(DESCRIPTOR);
                byte[] arg0 = data.createByteArray();
                byte[] result = transformBytes(arg0);
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            case TRANSACTION_getVersion: {
                data.enforceInterface(DESCRIPTOR);
                String result = getVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_notifyLanguageChanged: {
                data.enforceInterface(DESCRIPTOR);
                notifyLanguageChanged();
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Calling side: each call is sent through the given binder, e.g. a SocketBinderClient.
         */
        public static class Proxy implements IDefendService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean matchesRule(String processName, String arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    remote.transact(TRANSACTION_matchesRule, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPathAllowed(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    remote.transact(TRANSACTION_isPathAllowed, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSafe(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    remote.transact(TRANSACTION_isSafe, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isTrusted(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    remote.transact(TRANSACTION_isTrusted, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getScore(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    remote.transact(TRANSACTION_getScore, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void reportPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(TRANSACTION_reportPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRunning, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> queryEntries(String name, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_queryEntries, data, reply, 0);
                    reply.readException();
                    result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void start3() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus(String name, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isQuarantined(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(TRANSACTION_isQuarantined, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void recordEvent(String arg0, String arg1, String arg2, String arg3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    data.writeString(arg3);
                    remote.transact(TRANSACTION_recordEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setActive(boolean active) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(active ? 1 : 0);
                    remote.transact(TRANSACTION_setActive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(debug ? 1 : 0);
                    remote.transact(TRANSACTION_setDebug, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRealtime(boolean realtime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(realtime ? 1 : 0);
                    remote.transact(TRANSACTION_setRealtime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNotify(boolean notify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notify ? 1 : 0);
                    remote.transact(TRANSACTION_setNotify, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSilent(boolean silent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(silent ? 1 : 0);
                    remote.transact(TRANSACTION_setSilent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendByte(byte value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(value);
                    remote.transact(TRANSACTION_sendByte, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int processList(String toolPath, List<String> list, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(toolPath);
                    data.writeStringList(list);
                    data.writeInt(flag ? 1 : 0);
                    remote.transact(TRANSACTION_processList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public byte[] transformBytes(byte[] payload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(payload);
                    remote.transact(TRANSACTION_transformBytes, data, reply, 0);
                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void notifyLanguageChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_notifyLanguageChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
