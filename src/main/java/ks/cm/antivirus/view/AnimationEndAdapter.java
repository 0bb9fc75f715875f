package ks.cm.antivirus.view;

import com.nineoldandroids.animation.Animator;

/**
 * An animator listener that tells a finished run from a cancelled one: onAnimationFinished only
 * when the animation ran to its end, onAnimationCancelled when it was cancelled.
 */
public class AnimationEndAdapter implements Animator.AnimatorListener {
    private boolean cancelled = false;

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        onAnimationCancelled(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            onAnimationFinished(animation);
        }
    }

    public void onAnimationFinished(Animator animation) {
    }

    public void onAnimationCancelled(Animator animation) {
    }
}
