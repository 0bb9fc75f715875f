/*
 * Receives the engine service binding for a ScanSession. On connect it wraps the binder as
 * IScanEngine, stores it on the session and registers the session's UI callback, and for modes 1
 * and 2 it also calls pauseScan. Disconnect clears the session's scanning flag.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;

class EngineBindCallback implements IBindHelper.IReadyCallBack {
    final ScanSession owner;

    EngineBindCallback(ScanSession owner) {
        this.owner = owner;
    }

    @Override
    public void onDisconnected(ComponentName name) {
        owner.scanning = false;
    }

    @Override
    public void onConnected(ComponentName name, IBinder service) {
        // The stored engine is what ScheduledScanCallback later uses to chain a scan or to
        // unregister. A mode outside 0 to 2 stores it but registers nothing.
        owner.scanEngine = IScanEngine.Stub.asInterface(service);

        try {
            switch (owner.scanMode) {
                case 0:
                    owner.scanEngine.registerUICallback(owner.uiCallback);
                    break;
                case 1:
                case 2:
                    owner.scanEngine.registerUICallback(owner.uiCallback);
                    // on this engine binder pauseScan starts a fresh APK scan (see ScanPage)
                    owner.scanEngine.pauseScan();
                    break;
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onFailed() {

    }
}
