package ks.cm.antivirus.scan;

import android.view.animation.Animation;

/**
 * End of the info text fade-out: the scale-in animation is started on the next frame through
 * DelayedAnimationStarter.
 */
class FadeOutListener implements Animation.AnimationListener {

    final ScanPage page;
    final Animation animation;

    FadeOutListener(final ScanPage scanPage, final Animation animIn) {
        page = scanPage;
        animation = animIn;
    }

    @Override
    public void onAnimationStart(final Animation anim) {
    }

    @Override
    public void onAnimationRepeat(final Animation anim) {
    }

    @Override
    public void onAnimationEnd(final Animation anim) {
        page.infoText.post(new DelayedAnimationStarter(this));
    }
}
