/*
 * Hides the safe page's loading view with GONE, so it no longer takes layout space.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class SafeHideViewRunnable implements Runnable {

    final ScanPageResultSafe owner;

    SafeHideViewRunnable(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void run() { owner.loadingView.setVisibility(View.GONE); }
}
