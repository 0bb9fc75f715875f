/*
 * Maps AppLocker's UI callbacks onto LockService. Toasts and lock screens are routed through the
 * service. Entering the launcher hides the lock screen with animation, and entering another app
 * hides it immediately.
 */
package ks.cm.antivirus.applock.service;

import android.content.ComponentName;

import ks.cm.antivirus.applock.AppLocker.UIController;

class ServiceUiController implements UIController {
    final LockService service;

    ServiceUiController(final LockService service) {
        this.service = service;
    }

    @Override
    public void showToast(String toastText, boolean fromCenter) {
        service.mainHandler.post(new HintToastRunnable(this, toastText, fromCenter));
    }

    @Override
    public void showLockScreen(ComponentName component) {
        // A null component is ignored. Locker-driven requests never force the preload.
        if (component != null) {
            service.launchLockFor(component, false);
        }
    }

    @Override
    public void onLauncherEntered() {
        service.hideLockScreenWithAnimation();
    }

    @Override
    public void onOtherAppEntered() {
        service.hideLockScreenImmediately();
    }

    @Override
    public void onAppSwitch() {
        // Runs on every app switch, so a hint never carries over to the next app.
        if (service.hintToast != null) {
            service.hintToast.cancel();
            service.hintToast = null;
        }
    }
}
