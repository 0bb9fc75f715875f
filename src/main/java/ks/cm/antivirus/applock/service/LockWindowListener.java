/*
 * Relays lock-window events to the service. An intruder-photo request marks the app as exited and
 * starts a named background thread that waits for the picture. A take-picture request goes to
 * AppLockService.startTakePicture.
 */
package ks.cm.antivirus.applock.service;

import ks.cm.antivirus.applock.ui.AppLockWindow;

class LockWindowListener implements AppLockWindow.ApplockWindowListener {
    final LockService service;

    LockWindowListener(LockService service) {
        this.service = service;
    }

    @Override
    public void onIntruderPhotoRequested(String packageName) {
        service.appLocker.onExitApp(packageName);
        Thread thread = new PictureWaitThread(service, packageName);
        thread.setName("AppLock:WaitPicReadyThread");
        thread.start();
    }

    @Override
    public void onTakePictureRequested() {
        AppLockService.startTakePicture(service.context);
    }
}
