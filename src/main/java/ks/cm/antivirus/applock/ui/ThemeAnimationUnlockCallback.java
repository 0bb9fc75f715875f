package ks.cm.antivirus.applock.ui;

import android.view.animation.Animation;

/**
 * Unlocks the app once the theme's unlock animation has played.
 */
class ThemeAnimationUnlockCallback implements Animation.AnimationListener {
    final AppLockScreenListener listener;
    private final String packageName;

    ThemeAnimationUnlockCallback(AppLockScreenListener listener, String packageName) {
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.unlockApp(packageName);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
