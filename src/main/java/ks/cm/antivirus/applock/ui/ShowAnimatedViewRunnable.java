/*
 * Posted step that makes the target view visible and then starts the theme's foreground animation
 * on it. Visibility is set first so the animation plays on a shown view.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.applock.theme.ForegroundAnimation;

class ShowAnimatedViewRunnable implements Runnable {
    final AppLockScreenView screenView;
    final View view;
    final ForegroundAnimation theme;

    ShowAnimatedViewRunnable(AppLockScreenView appLockScreenView, View view,
            ForegroundAnimation theme) {
        this.screenView = appLockScreenView;
        this.view = view;
        this.theme = theme;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(theme.animation);
    }
}
