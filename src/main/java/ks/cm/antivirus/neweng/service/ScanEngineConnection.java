/*
 * Binds to an action-based service intent limited to this app's own package and, once connected,
 * registers this client with the scan engine. Registration first records a scan entry keyed by
 * client name, data directory suffix and app start time, then installs a ready callback that
 * routes engine events through EngineMessageHandler back to this object. The same engine is also
 * handed to ANRChecker. Unbinding clears the callback's handler and drops it, then removes the
 * scan record using the same three keys.
 */
package ks.cm.antivirus.neweng.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.main.ANRChecker;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ScanEngineConnection extends ServiceBindHelper {
    /**
     * Replaced by the constructor argument; this name keys both the scan record and the ready
     * callback.
     */
    private String clientName = "";

    public ScanEngineConnection(String clientName)
    {
        this.clientName = clientName;
    }

    private IScanEngine scanEngine;
    private ReadyCallBackHandlerStub engineCallback;

    @Override
    public void onServiceConnected(IBinder service) throws RemoteException {
        scanEngine = IScanEngine.Stub.asInterface(service);
        if (scanEngine != null)
        {
            // The stub is kept across reconnects; onUnbindService nulls it, so the next connection
            // after an unbind builds a fresh one.
            if(engineCallback == null)
            {
                engineCallback = new ReadyCallBackHandlerStub(new EngineMessageHandler(this));
            }
            scanEngine.addScanRecord(clientName, dataDirSuffix(), startTime());
            scanEngine.addReadyCallback(clientName, engineCallback);
            ANRChecker.getInstance().setScanEngine(scanEngine);
        }
    }

    @Override
    public void onUnbindService() {
        if(engineCallback != null)
        {
            engineCallback.clearHandler();
            engineCallback = null;
        }
        if(scanEngine != null)
        {
            try {
                // Same three values as addScanRecord, so the engine can match the entry; a
                // RemoteException is swallowed so unbinding still finishes.
                scanEngine.removeScanRecord(clientName, dataDirSuffix(), startTime());
            } catch (RemoteException re)
            {
                // Do nothing
            }
        }
    }

    @Override
    protected void onBindService(Context context) {
        // The boolean result of bindService is kept in bound.
        bound = context.bindService(new Intent("ks.cm.antivirus_x86.watcher.ACTION_EXAM.SECURITY").setPackage(context.getPackageName()),
                connection,
                Context.BIND_AUTO_CREATE);
    }

    private String dataDirSuffix()
    {
        return MobileDubaApplication.getInstance().getDataDirSuffix();
    }

    private long startTime()
    {
        return MobileDubaApplication.getInstance().getStartTime();
    }
}
