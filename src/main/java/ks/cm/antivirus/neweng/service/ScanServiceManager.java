package ks.cm.antivirus.neweng.service;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows whether the scan service is up and keeps the clients' ready callbacks, one per caller
 * name. A callback is told onServiceReady as soon as both the service is up and the callback is
 * known, whichever comes last.
 */
public class ScanServiceManager {
    private static ScanServiceManager instance;

    private final Context context;
    private boolean registered = false;
    private final Map<String, IScanServiceReadyCallBack> callbacks = new HashMap<String, IScanServiceReadyCallBack>();

    private ScanServiceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScanServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanServiceManager(context);
        }
        return instance;
    }

    /**
     * The service is up: every callback known so far is told it is ready.
     */
    public void register() {
        List<IScanServiceReadyCallBack> pending;
        synchronized (this) {
            registered = true;
            pending = new ArrayList<IScanServiceReadyCallBack>(callbacks.values());
        }
        for (IScanServiceReadyCallBack callback : pending) {
            notifyReady(callback);
        }
    }

    /**
     * The service is going down: the callbacks are dropped, clients register again on their next
     * bind.
     */
    public synchronized void unregister() {
        registered = false;
        callbacks.clear();
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * A later callback of the same caller replaces the earlier one.
     */
    public void registerReadyCallBack(String caller, IScanServiceReadyCallBack callback) {
        if (callback == null) {
            return;
        }
        boolean ready;
        synchronized (this) {
            callbacks.put(caller == null ? "" : caller, callback);
            ready = registered;
        }
        if (ready) {
            notifyReady(callback);
        }
    }

    public synchronized void unregisterReadyCallBack(String caller) {
        callbacks.remove(caller == null ? "" : caller);
    }

    private void notifyReady(IScanServiceReadyCallBack callback) {
        try {
            callback.onServiceReady();
        } catch (RemoteException e) {
            // the client is gone
        } catch (RuntimeException e) {
            // a dead client must not stop the others
        }
    }
}
