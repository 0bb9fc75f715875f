package ks.cm.antivirus.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades the centre title and state in.
 */
final class CenterFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final PushScrollLayoutForSafe owner;

    CenterFadeListener(PushScrollLayoutForSafe owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        if (owner.centerTitleText != null) {
            ViewHelper.setAlpha(owner.centerTitleText, alpha);
        }
        if (owner.centerStateText != null) {
            ViewHelper.setAlpha(owner.centerStateText, alpha);
        }
    }
}
