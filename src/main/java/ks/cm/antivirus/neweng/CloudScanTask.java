/*
 * Runnable that carries one scanApks call's arguments onto the NetQuery handler and replays them
 * into CloudScanManager.runScan there. index holds the scanSource value and useCloud the
 * forRestore flag, and both are passed on positionally.
 */
package ks.cm.antivirus.neweng;

import java.util.List;

import ks.cm.antivirus.neweng.cloudscan.ScanTimestamp;

class CloudScanTask implements Runnable {
    final CloudScanManager owner;
    final int index;
    final List list;
    final SdCardVirusScanner listener;
    final boolean useCloud;
    final ScanTimestamp cloudCallback;

    CloudScanTask(CloudScanManager cloudScanManager, int index, List list, SdCardVirusScanner sdCardVirusScanner, boolean useCloud, ScanTimestamp cloudCallback) {
        this.owner = cloudScanManager;
        this.index = index;
        this.list = list;
        this.listener = sdCardVirusScanner;
        this.useCloud = useCloud;
        this.cloudCallback = cloudCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.runScan(this.index, this.list, this.listener, this.useCloud, this.cloudCallback);
    }
}
