package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the scan button's fade-out when a scan starts: the start page's layout is hidden so the
 * scanning page shows alone.
 */
class ScanButtonOutAnimationListener implements Animation.AnimationListener {

    final ScanPagePre page;

    ScanButtonOutAnimationListener(final ScanPagePre scanPagePre) {
        page = scanPagePre;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The page may have been started again before the fade ended.
        if (!page.mIsActive) {
            page.mMainLayout.setVisibility(View.GONE);
        }
    }
}
