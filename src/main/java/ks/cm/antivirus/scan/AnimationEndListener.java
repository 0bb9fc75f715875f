package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the scan page's exit animations: once the page has stopped, the scanning layout is
 * hidden so the next page shows alone.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final ScanPage page;

    AnimationEndListener(final ScanPage scanPage) {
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
        // A page started again while the animation played keeps its layout.
        if (!page.started && page.layoutScanning != null) {
            page.layoutScanning.setVisibility(View.GONE);
        }
    }
}
