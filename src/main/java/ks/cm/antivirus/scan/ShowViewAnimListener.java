/*
 * Makes infoText visible and sets infoAnimating as soon as the animation starts, so the text shows
 * during it. End and repeat do nothing, so the flag stays set until other code clears it.
 */
package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimListener implements Animation.AnimationListener {
    final ScanPage page;

    ShowViewAnimListener(final ScanPage scanPage) {
        page = scanPage;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        page.infoText.setVisibility(View.VISIBLE);
        page.infoAnimating = true;
    }
}
