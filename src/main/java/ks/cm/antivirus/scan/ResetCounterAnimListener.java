/*
 * Like the other infoText start listeners, makes the text visible and raises infoAnimating when
 * its animation starts. It also resets the text to "0" so the counter begins from zero; end and
 * repeat do nothing.
 */
package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

class ResetCounterAnimListener implements Animation.AnimationListener {
    final ScanPage page;

    ResetCounterAnimListener(final ScanPage scanPage) {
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
        page.infoText.setText("0");
    }

}
