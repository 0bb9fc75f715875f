/*
 * Forwards each URL scan update to ScanPage's handler as empty message 20, which the handler
 * processes on its own thread.
 */
package ks.cm.antivirus.scan;

class UrlUpdateObserver implements UrlScanTask.IUpdateObserver {
    final ScanPage scanPage;

    UrlUpdateObserver(ScanPage scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onUpdate() {
        scanPage.handler.sendEmptyMessage(20);
    }
}
