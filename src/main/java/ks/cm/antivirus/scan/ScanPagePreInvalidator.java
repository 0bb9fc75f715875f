/*
 * A Runnable that asks ScanPagePre's scan button to redraw. Posting it lets the invalidate run on
 * the thread that owns the button's views.
 */
package ks.cm.antivirus.scan;

class ScanPagePreInvalidator implements Runnable {
    final ScanPagePre scanPagePre;

    ScanPagePreInvalidator(ScanPagePre scanPagePre) {
        this.scanPagePre = scanPagePre;
    }

    @Override
    public void run() {
        scanPagePre.mScanButton.invalidate();
    }

}
