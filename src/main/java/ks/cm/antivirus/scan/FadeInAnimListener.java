/*
 * Makes the page's infoText visible and raises infoAnimating as its animation starts. Nothing is
 * undone on end, so the flag stays set until other code, such as TextSwitchAnimListener at its
 * start, clears it.
 */
package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimListener implements Animation.AnimationListener {
    final ScanPage page;

    FadeInAnimListener(final ScanPage scanPage) {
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
