/*
 * Clears the call-blocked flag on the main thread, so a later block request shows the window
 * again.
 */
package ks.cm.antivirus.applock.service;

class ClearCallBlockRunnable implements Runnable {
    final LockService service;

    ClearCallBlockRunnable(LockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.callBlocked = false;
    }
}
