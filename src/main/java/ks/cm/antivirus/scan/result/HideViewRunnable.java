/*
 * Posted as a runnable; when run, it sets the page's loading view to GONE, which also frees that
 * view's layout space.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * Hides the loading view.
 */
class HideViewRunnable implements Runnable {
    final ScanPageResultRisky page;

    HideViewRunnable(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final void run() {
        this.page.loadingView.setVisibility(View.GONE);
    }
}
