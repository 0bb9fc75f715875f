/*
 * Animation-end listener for the guide screen. Its onAnimationFinished is empty, so the end of the
 * animation triggers no action here.
 */
package ks.cm.antivirus.find.friends.ui;

import com.nineoldandroids.animation.Animator;

import ks.cm.antivirus.view.AnimationEndAdapter;

class GuideAnimatorListener extends AnimationEndAdapter {
    final private ChooseFriendGuideActivity activity;

    GuideAnimatorListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished(Animator animation) {
    }
}
