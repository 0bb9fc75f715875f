package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the start page's fade-out when the result summary opens: the layout is hidden.
 */
class MainOutAnimationListener implements Animation.AnimationListener {

    final ScanPagePre page;

    MainOutAnimationListener(final ScanPagePre scanPagePre) {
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
        if (!page.mIsActive) {
            page.mMainLayout.setVisibility(View.GONE);
        }
    }
}
