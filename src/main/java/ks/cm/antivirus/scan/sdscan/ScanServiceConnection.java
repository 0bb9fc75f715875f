/*
 * Tracks the scan engine service for the activity. Every state change writes activity.scanEngine
 * under engineLock, the same lock BinderDeathRecipient uses. Connecting wraps the binder and links
 * the activity's death recipient to it, while disconnect and failure clear the reference. onReady
 * posts message 6, which ScanHandler turns into the scan animation and the tip rotation.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.service.IScanEngine;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;

class ScanServiceConnection implements IBindHelper.IReadyCallBack {

    final SDCardScanActivity activity;

    ScanServiceConnection(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected(ComponentName name) {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
    }

    @Override
    public void onConnected(ComponentName name, IBinder service) {
        synchronized (activity.engineLock) {
            activity.scanEngine = IScanEngine.Stub
                    .asInterface(service);
            try {
                // If linking throws RemoteException, the trace is printed and the engine reference
                // is kept.
                if (null != activity.scanEngine) {
                    IBinder binder = activity.scanEngine.asBinder();
                    if (null != binder) {
                        binder.linkToDeath(activity.engineDeathRecipient, 0);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReady() {
        activity.uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onFailed() {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
    }
}
