package ks.cm.antivirus.view;

import com.nineoldandroids.animation.Animator;

/**
 * Hands the end of the centre fade-in on to the caller's listener.
 */
final class CenterEndListener extends AnimationEndAdapter {
    final PushScrollLayoutForSafe owner;
    final AnimationEndAdapter listener;

    CenterEndListener(PushScrollLayoutForSafe owner, AnimationEndAdapter listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationFinished(Animator animation) {
        if (listener != null) {
            listener.onAnimationFinished(animation);
        }
    }

    @Override
    public void onAnimationCancelled(Animator animation) {
        if (listener != null) {
            listener.onAnimationCancelled(animation);
        }
    }
}
