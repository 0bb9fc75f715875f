package ks.cm.antivirus.neweng;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanResult;

/**
 * Reports the oldest pending item of ApkExamThread for each cloud result. The item is read,
 * reported and then removed under the lock, so results delivered at once each take their own item.
 */
class BatchScanCallback implements CloudScan.ICloudCallback {
    final ApkExamThread owner;

    BatchScanCallback(ApkExamThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final IScanData data, final ScanResult result) {
        synchronized (this.owner.lock) {
            if (this.owner.pendingResults != null && this.owner.pendingResults.size() != 0) {
                if (this.owner.callback != null) {
                    this.owner.callback.onResult(this.owner.pendingResults.get(0));
                }
                this.owner.pendingResults.remove(0);
            }
        }
    }
}
