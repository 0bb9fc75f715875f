package ks.cm.antivirus.view;

import com.nineoldandroids.animation.Animator;

/**
 * Tells the caller's listener when the settle animation starts and ends, and the status listener
 * whether the layout ended expanded or collapsed.
 */
final class SettleEndListener extends AnimationEndAdapter {
    final PushScrollLayout owner;
    final PushScrollLayout.OnCustomAnimationListener listener;
    final boolean expand;

    SettleEndListener(PushScrollLayout owner, PushScrollLayout.OnCustomAnimationListener listener, boolean expand) {
        this.owner = owner;
        this.listener = listener;
        this.expand = expand;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (listener != null) {
            listener.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.statusListener != null) {
            if (expand) {
                owner.statusListener.onExpanded();
            } else {
                owner.statusListener.onCollapsed();
            }
        }
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
