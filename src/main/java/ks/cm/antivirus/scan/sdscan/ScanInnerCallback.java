/*
 * Adapts the scan manager's inner callbacks to an ISecurityScanCallback and turns per-file byte
 * counts into overall progress. onScanStart records the total size and the start time. Each apk or
 * path event adds its size to a running total before reporting, and onScanEnd reports finished and
 * then stopped. All entry points are synchronized, so the running total stays consistent if events
 * come from several threads, and with a null callback nothing is accumulated.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.IApkResult;

class ScanInnerCallback implements ISDCardSecurityScan$ISecurityScanInnerCallBack {

    final ScanManager scanManager;

    private ISecurityScanCallback callback;
    private long totalSize;
    private long processed;
    private int fileCount;
    private int lastPercent;
    private long startMillis;

    public ScanInnerCallback(final ScanManager scanManager, final ISecurityScanCallback callBack) {
        this.scanManager = scanManager;
        this.callback = null;
        this.totalSize = 0;
        this.processed = 0;
        this.fileCount = 0;
        this.lastPercent = 0;
        this.startMillis = 0;
        this.callback = callBack;
    }

    @Override
    public synchronized void onScanStart(long totalSize) {
        this.totalSize = totalSize;
        startMillis = System.currentTimeMillis();
        if (callback != null) {
            callback.onScanPrepared();
            callback.onScanStarted(-1);
        }
    }

    @Override
    public synchronized void onApkProgress(IApkResult apk, long fileSize, int speed) {
        if (callback != null) {
            float progress = calcProgress(fileSize);
            callback.onResultScanned(apk, progress);
            recordResult(apk, progress, speed);
        }
    }

    @Override
    public synchronized void onPathProgress(String filePath, long fileSize, int speed) {
        if (callback != null) {
            float progress = calcProgress(fileSize);
            callback.onPathScanned(filePath, progress);
        }
    }

    @Override
    public synchronized void onScanEnd() {

        if (callback != null) {
            callback.onScanFinished();
            callback.onScanStopped();
        }

        final long scanTime = System.currentTimeMillis() - startMillis;
    }

    private void recordResult(final IApkResult apk, float progress, int speed) {
    }

    // Progress of the processed bytes against the total size in KB, capped at 0.99.
    private float calcProgress(long fileSize) {
        processed += fileSize;
        float progress = 0;
        if (totalSize > 0) {
            progress = (processed * 1.0f / 1024 / totalSize);
            if (progress > 0.99f) {
                progress = 0.99f;
            }
        }
        return progress;
    }
}
