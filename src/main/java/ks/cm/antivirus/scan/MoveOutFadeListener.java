package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a stage target's scale-out while the counter flies to its stage: the target stays
 * hidden afterwards.
 */
class MoveOutFadeListener implements Animation.AnimationListener {

    final ScanPage page;
    final View target;

    MoveOutFadeListener(final ScanPage scanPage, final View target) {
        page = scanPage;
        this.target = target;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        target.setVisibility(View.INVISIBLE);
    }
}
