/*
 * Receives connection events for the scan engine binding and keeps the activity's scanEngine field
 * in step with them, writing it under engineLock each time. On connect it wraps the binder as
 * IScanEngine and links the activity's death recipient, so a process death triggers a rebind.
 * Disconnect and failure clear the reference. onReady starts loading the trust list, which reads
 * scanEngine and posts nothing while it is null.
 */
package ks.cm.antivirus.scan.trust;

import ks.cm.antivirus.neweng.service.IScanEngine;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.IBindHelper.IReadyCallBack;
import ks.cm.antivirus.neweng.service.IScanEngine;

class EngineServiceCallback implements IReadyCallBack {
    final ScanTrustActivtiy activity;

    EngineServiceCallback( ScanTrustActivtiy activity ){
        this.activity = activity;
    }

    @Override
    public void onDisconnected(ComponentName name) {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
    }

    @Override
    public void onConnected(ComponentName name, IBinder iservice) {
        synchronized (activity.engineLock) {
            activity.scanEngine = IScanEngine.Stub.asInterface(iservice);
            try {
                if( activity.scanEngine != null ){
                    IBinder binder;
                    binder = activity.scanEngine.asBinder();
                    if( binder != null ){
                        binder.linkToDeath(activity.deathRecipient, 0);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReady() {
        activity.loadTrustList();
    }

    @Override
    public void onFailed() {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
    }
}
