/*
 * Carries a command intent to the main thread, where run applies the intent's mode extra to the
 * mobile-data settings lock.
 */
package ks.cm.antivirus.applock.service;

import android.content.Intent;

class ApplyIntentRunnable implements Runnable {
    final LockService service;
    final Intent intent;

    ApplyIntentRunnable(final LockService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.setMobileDataMode(intent);
    }
}
