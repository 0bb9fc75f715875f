/*
 * Reacts to the death of the remote scan engine by clearing the activity's engine reference under
 * engineLock and then binding the service again, so a restarted engine reconnects through
 * EngineServiceCallback.
 */
package ks.cm.antivirus.scan.trust;

import android.os.IBinder;

class EngineDeathRecipient implements IBinder.DeathRecipient {
    final ScanTrustActivtiy activity;

    EngineDeathRecipient( ScanTrustActivtiy activity ){
        this.activity = activity;
    }

    @Override
    public void binderDied() {
        synchronized (activity.engineLock) {
            activity.scanEngine = null;
        }
        activity.bindScanService();
    }
}
