/*
 * Binder death recipient holding a ScanService; binderDied takes no action when the linked process
 * dies.
 */
package ks.cm.antivirus.neweng.service;

import android.os.IBinder;

class ScanServiceBinderWatcher implements IBinder.DeathRecipient {
    final ScanService service;

    ScanServiceBinderWatcher(ScanService service)
    {
        this.service = service;
    }

    @Override
    public void binderDied() {
    }
}
