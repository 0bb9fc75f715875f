/*
 * Routes lock screen view events to the lock screen activity. On authentication it unlocks at
 * once, or, when the view has a theme animation, plays it first and unlocks through a callback
 * holding the password. Closing opens the theme list in a new task, and an attached view is passed
 * to the activity's click listener. Lock-shown picks the confirm or no-network dialog by
 * connectivity. Back and intruder events are ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.applock.theme.ui.ThemeListInstanceActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.utils.NetworkUtils;

class AppLockScreenListener implements AppLockScreenView$LockScreenListener {

    final AppLockScreenActivity activity;

    AppLockScreenListener(AppLockScreenActivity appLockScreenActivity) {
        activity = appLockScreenActivity;
    }

    @Override
    public void onAuthenticated(String password) {
        if (activity.lockScreenView.hasThemeAnimation()) {
            // Unlock once the theme animation has been played
            activity.lockScreenView.playThemeAnimation(new ThemeAnimationUnlockCallback(AppLockScreenListener.this, password));
        } else {
            activity.unlockApp(password);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClosed() {
        Intent animationInstance = new Intent(activity, ThemeListInstanceActivity.class);
        animationInstance.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(activity, animationInstance);
    }

    @Override
    public void onViewAttached(View view) {
        activity.clickListener.onClick(view);
    }

    @Override
    public void onLockShown() {
        if (NetworkUtils.isNetworkConnected(activity)) {
            activity.showConfirmDialog();
        } else {
            activity.showNoNetworkDialog();
        }
    }

    @Override
    public void onIntruderCaptured() {
    }
}
