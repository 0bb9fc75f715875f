/*
 * Binder death recipient holding a ScanService; binderDied takes no action when the linked process
 * dies.
 */
package ks.cm.antivirus.neweng.service;

import android.os.IBinder;

class ScanServiceDeathRecipient implements IBinder.DeathRecipient {
    final ScanService service;

    ScanServiceDeathRecipient(ScanService service)
    {
        this.service = service;
    }

    @Override
    public void binderDied() {
    }
}
