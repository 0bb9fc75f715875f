/*
 * Clears the notifier's started flag and, if enabled with a pending notification, shows the next
 * invitation, recording the time only when one appeared.
 */
package ks.cm.antivirus.find.friends.ui;

class InvitationRefreshRunnable implements Runnable {
    final InvitationNotifier notifier;

    InvitationRefreshRunnable(InvitationNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        this.notifier.started = false;
        if (this.notifier.getEnabled() && this.notifier.notifyPending && this.notifier.showNextInvitation()) {
            this.notifier.recordShownTime();
        }
    }
}
