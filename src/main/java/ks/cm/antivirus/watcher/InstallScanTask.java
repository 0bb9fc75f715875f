/*
 * Bundles the scan manager, result holder and context that InstallResultHandler hands to its
 * processing step.
 */
package ks.cm.antivirus.watcher;

import android.content.Context;

class InstallScanTask {

    final ScanTaskManager watcher;
    ScanResultHolder info;
    Context context;

    InstallScanTask(ScanTaskManager watcher) {
        this.watcher = watcher;
    }
}
