/*
 * Bridges the scan-service binding to SafeAppListActivity. On connect it wraps the binder as
 * IScanEngine and links activity.deathRecipient to it, so a dead service process clears the
 * reference and triggers a rebind. Disconnect and failure both clear the reference, and onReady
 * hands control to activity.startScan.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.neweng.service.IScanEngine;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;

/**
 * Keeps activity.scanEngine in step with the service binding, and every write to it holds
 * activity.listLock.
 */
class EngineConnectionCallback implements IBindHelper.IReadyCallBack {
  final SafeAppListActivity activity;

  EngineConnectionCallback(final SafeAppListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDisconnected(final ComponentName name) {
    synchronized (activity.listLock) {
      activity.scanEngine = null;
    }
  }

  @Override
  public void onConnected(final ComponentName name, final IBinder service) {
    synchronized (activity.listLock) {
      activity.scanEngine = IScanEngine.Stub.asInterface(service);
      // A RemoteException from linkToDeath is only printed; scanEngine stays set, but no death
      // notice will clear it.
      try {
        if (activity.scanEngine != null) {
          final IBinder binder = activity.scanEngine.asBinder();
          if (binder != null) {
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
    activity.startScan();
  }

  @Override
  public void onFailed() {
    synchronized (activity.listLock) {
      activity.scanEngine = null;
    }
  }
}
