package ks.cm.antivirus.applock.service;

/**
 * Hides and pauses the call-block window. It leaves callBlocked unchanged.
 */
class PrepareCallWindowRunnable implements Runnable {
    final AppLockService2 service;

    PrepareCallWindowRunnable(AppLockService2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.callBlockWindow.onHide();
        service.callBlockWindow.pauseLockScreen();
    }
}
