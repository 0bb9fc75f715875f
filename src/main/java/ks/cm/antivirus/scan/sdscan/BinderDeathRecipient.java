/*
 * Clears the activity's scan engine under engineLock when the engine's binder dies, then stops the
 * scan after leaving that lock.
 */
package ks.cm.antivirus.scan.sdscan;

import android.os.IBinder;

class BinderDeathRecipient implements IBinder.DeathRecipient {

    final SDCardScanActivity activity;

    BinderDeathRecipient(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void binderDied() {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
        activity.stopScan();
    }
}
