/*
 * For each cloud reply, takes the oldest queued result from CacheUpdateThread under its lock and
 * passes it to the listener if one is still set. The reply's own data and result arguments are not
 * read. A null or empty queue makes the reply a no-op, and removal still happens after cancel.
 */
package ks.cm.antivirus.neweng;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanResult;

class ScanResultCallback implements CloudScan.ICloudCallback {
    final CacheUpdateThread owner;

    ScanResultCallback(CacheUpdateThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(IScanData cloudData, ScanResult cloudResult) {
        synchronized (this.owner.lock) {
            if (this.owner.pendingResults == null || this.owner.pendingResults.isEmpty()) {
                return;
            }
            ApkResultImpl apkResult = this.owner.pendingResults.get(0);
            this.owner.pendingResults.remove(0);
            if (this.owner.listener != null) {
                this.owner.listener.onResult(apkResult);
            }
        }
    }
}
