package ks.cm.antivirus.scan;

/**
 * Callbacks from ScanAppItemView. onProgress receives 1.0f when a stopped scroll reaches its end.
 */
interface ScanAppItemView$IScanItemListener {
    public void onOffsetChanged(float progress);
    public void onProgress(float progress);
    public void onScanFinished();
}
