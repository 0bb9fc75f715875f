package ks.cm.antivirus.applock.service;

/**
 * Resets callBlocked on the main thread so that the next blockCall is accepted.
 */
class ClearCallBlockRunnable implements Runnable {
    final AppLockService2 service;

    ClearCallBlockRunnable(AppLockService2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.callBlocked = false;
    }
}
