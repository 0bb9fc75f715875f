package ks.cm.antivirus.applock.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * Lock screen events while the lock screen is shown in the service's overlay window.
 */
class LockScreenEventListener implements AppLockScreenView$LockScreenListener {
    final AppLockWindow window;

    LockScreenEventListener(AppLockWindow window) {
        this.window = window;
    }

    /**
     * The user confirmed the forgotten-password dialog: the account is verified online, or the
     * offline notice is shown.
     */
    @Override
    public void onLockShown() {
        if (NetworkUtils.isNetworkConnected(window.context)) {
            window.launchCredentialCheck();
        } else {
            window.lockScreenView.showNoNetworkCredentialsDialog();
        }
    }

    /**
     * The settings and disable menu items open the entry screen for the locked app, above which
     * the overlay is taken down.
     */
    @Override
    public void onViewAttached(View view) {
        try {
            Intent i = new Intent(MobileDubaApplication.getInstance(), AppLockEntryActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (window.lockedComponent != null) {
                i.putExtra("unlock_app", window.lockedComponent.getPackageName());
            }
            AppLockPrefs.getInstance().setHideNotifications(true);
            window.context.startActivity(i);
        } catch (Throwable ex) {
            // failures to open the entry screen are ignored
        }
        window.leaveLockScreenImmediately();
    }

    /**
     * The app is let through and the overlay leaves with the unlock animation.
     */
    @Override
    public void onAuthenticated(String packageName) {
        if (window.listener != null && packageName != null) {
            window.listener.onIntruderPhotoRequested(packageName);
        }
        window.leaveLockScreen(ScanResultTransitionCallback.EnteringApp, null);
    }

    /**
     * Back leaves the locked app for the home screen.
     */
    @Override
    public void onBackPressed() {
        AppLockUtil.goHome(window.context);
        window.leaveLockScreenImmediately();
    }

    @Override
    public void onIntruderCaptured() {
        if (window.listener != null) {
            window.listener.onTakePictureRequested();
        }
    }

    /**
     * The theme button opens the theme picker above the lock screen.
     */
    @Override
    public void onClosed() {
        window.showThemeDialog();
    }
}
