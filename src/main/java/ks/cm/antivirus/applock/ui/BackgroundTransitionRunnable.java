/*
 * Replaces the view's background with a two-layer transition from the theme's color mask for the
 * locked package to solid black, and starts it over the given duration. TransitionDrawable shows
 * layer 0 first and fades to layer 1.
 */
package ks.cm.antivirus.applock.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

class BackgroundTransitionRunnable implements Runnable {

    final AppLockScreenView view;
    final int duration;

    BackgroundTransitionRunnable(AppLockScreenView v, int duration) {
        this.view = v;
        this.duration = duration;
    }

    @Override
    public void run() {
        Drawable[] layers = new Drawable[2];
        layers[0] = view.mTheme.getColormaskDrawable(view.mPackageName);
        layers[1] = new ColorDrawable(Color.BLACK);
        TransitionDrawable transition = new TransitionDrawable(layers);
        view.setBackgroundDrawable(transition);
        transition.startTransition(duration);
    }
}
