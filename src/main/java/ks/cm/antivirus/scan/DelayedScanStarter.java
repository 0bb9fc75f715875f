package ks.cm.antivirus.scan;

/**
 * Posted 400 ms after the scanning screen opens: the history scan and the sweep start together.
 */
class DelayedScanStarter implements Runnable {

    final RiskyUrlScanActivity activity;

    DelayedScanStarter(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startUrlScan();
        activity.scanningView.startFullScanAnim();
    }
}
