/*
 * Hides and pauses the call-block window on the main thread. LockService posts it for
 * CMD_UNBLOCK_CALL.
 */
package ks.cm.antivirus.applock.service;

class PrepareCallWindowRunnable implements Runnable {
    final LockService service;

    PrepareCallWindowRunnable(LockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.callBlockWindow.onHide();
        service.callBlockWindow.pauseLockScreen();
    }
}
