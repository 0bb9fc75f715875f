package ks.cm.antivirus.remotedata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class RemoteDataServiceConnection implements ServiceConnection {
    final RemoteDataCaller caller;

    RemoteDataServiceConnection(RemoteDataCaller callerWrapper) {
        caller = callerWrapper;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The null check below covers asInterface yielding no interface. The field is assigned
        // before the check, so it may hold null.
        caller.remoteDataBinder = IRemoteDataBinder.Stub.asInterface(binder);
        try {
            if (caller.remoteDataBinder != null) {
                // Set before setRemoteControl; reset below if a RemoteException is thrown.
                caller.bound = true;
                caller.remoteDataBinder.setRemoteControl(caller.remoteControlBinder);
                // Reached only if setRemoteControl succeeded. If it throws, no death recipient is
                // linked and no callbacks run.
                caller.remoteDataBinder.asBinder().linkToDeath(new RemoteDataDeathRecipient(caller), 0);
                // Callbacks run while holding notifyLock. Any thread updating notifyCallbacks
                // under the same lock waits until they finish.
                synchronized (caller.notifyLock) {
                    if (caller.notifyCallbacks != null) {
                        for (RemoteDataCaller.DefendServiceNotify callback : caller.notifyCallbacks) {
                            if (callback != null) {
                                callback.onServiceBound();
                            }
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            // The failure is logged and bound is cleared so a later bind request is not skipped.
            // remoteDataBinder keeps whatever was set before the throw.
            caller.bound = false;
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
