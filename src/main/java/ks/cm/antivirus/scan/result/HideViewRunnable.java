package ks.cm.antivirus.scan.result;

/**
 * Hides the loading view; 8 is View.GONE.
 */
class HideViewRunnable implements Runnable {
    final ScanPageResultRisky page;

    HideViewRunnable(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final void run() {
        this.page.loadingView.setVisibility(8);
    }
}
