/*
 * Listens to a PushScrollLayout animation; it does nothing at start, and at end it posts a
 * ScrollAnimationEndRunnable on the page handler with a 100 ms delay.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.view.PushScrollLayout;

import ks.cm.antivirus.view.PushScrollLayout;

class ScrollAnimationListener implements PushScrollLayout.OnCustomAnimationListener {
    final ScanPageResultRisky page;

    ScrollAnimationListener(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        this.page.handler.postDelayed(new ScrollAnimationEndRunnable(this), 100);
    }
}
