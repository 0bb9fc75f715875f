/*
 * When the engine's process dies, clears activity.scanEngine under listLock and then rebinds, so
 * code checking scanEngine sees null while the rebind is under way.
 */
package ks.cm.antivirus.scan.result;

import android.os.IBinder;

class EngineDeathRecipient implements IBinder.DeathRecipient {
  final SafeAppListActivity activity;

  EngineDeathRecipient(final SafeAppListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void binderDied() {
    synchronized (activity.listLock) {
      activity.scanEngine = null;
    }
    activity.bindScanService();
  }

}
