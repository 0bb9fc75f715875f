package ks.cm.antivirus.scan;

import ks.cm.antivirus.scan.ui.ScanningView;

/**
 * The sweep is over: the history scan stops and its counts are read (clearPollutedHistory starts
 * HistoryScanTask once the scan is no longer running).
 */
class ScanAnimFinishCallback implements ScanningView.OnAnimFinishCallBack {

    final RiskyUrlScanActivity activity;

    ScanAnimFinishCallback(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimFinished() {
        if (activity.isFinishing()) {
            return;
        }
        activity.stopUrlScan();
        activity.isScanning = false;
        activity.clearPollutedHistory();
    }
}
