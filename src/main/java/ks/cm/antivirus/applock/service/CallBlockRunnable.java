/*
 * Shows the call-block window for an incoming number on the main thread. Any visible app lock
 * screen is hidden first.
 */
package ks.cm.antivirus.applock.service;

class CallBlockRunnable implements Runnable {
    final LockService service;
    final String blockedNumber;

    CallBlockRunnable(final LockService service, final String number) {
        this.service = service;
        blockedNumber = number;
    }

    @Override
    public void run() {
        if (service.lockScreenWindow.isShowing()) {
            service.lockScreenWindow.onHide();
        }
        // The callBlocked check is repeated here on the main thread, so two posts queued before
        // either runs still show one window; ClearCallBlockRunnable resets the flag.
        if (!service.callBlocked) {
            service.callBlockWindow.showForCallBlock(blockedNumber);
            service.callBlockWindow.resumeLockScreen();
            service.callBlocked = true;
        }
    }
}
