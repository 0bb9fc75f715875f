/*
 * UI-thread step of a collection change. It rechecks the invitation status of the activity held by
 * the notifier; if that activity is finishing, it only logs and skips the check.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

class CollectionRefreshRunnable implements Runnable {
    final CollectionRefreshNotifier notifier;

    CollectionRefreshRunnable(CollectionRefreshNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        if (this.notifier.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
        } else {
            this.notifier.activity.checkInvitationStatus();
        }
    }
}
