package ks.cm.antivirus.scan;

import android.view.animation.Animation;

/**
 * End of the three stage rows' entry animation: the scan itself starts here, with the screen kept
 * on, the statistics session opened and the progress bar running.
 */
class ScanEndAnimListener implements Animation.AnimationListener {

    final ScanPage page;

    ScanEndAnimListener(final ScanPage scanPage) {
        page = scanPage;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The page may have been left while the rows were still moving in.
        if (!page.started) {
            return;
        }
        page.acquireWakeLockIfNeeded();
        page.reportAndResetStats();
        page.progressCtl.setScanning(true);
        page.startApkScanAsync();
    }
}
