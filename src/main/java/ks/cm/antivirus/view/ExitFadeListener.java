package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades the centre icon, title and state out.
 */
final class ExitFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayoutForSafe owner;

    ExitFadeListener(PushScrollLayoutForSafe owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        if (owner.centerIcon != null) {
            ViewHelper.setAlpha(owner.centerIcon, alpha);
        }
        if (owner.centerTitleText != null) {
            ViewHelper.setAlpha(owner.centerTitleText, alpha);
        }
        if (owner.centerStateText != null) {
            ViewHelper.setAlpha(owner.centerStateText, alpha);
        }
    }
}
