/*
 * Re-reads pending invitations from the database off the UI thread, stores them on the notifier,
 * then asks the notifier to notify on the UI thread.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;

class InvitationReloadThread extends Thread {
    final InvitationNotifier notifier;

    InvitationReloadThread(InvitationNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        this.notifier.pendingInvitations = FindMyFamilyDataHolder.getData().queryPendingInvitations(null);
        this.notifier.notifyOnUiThread();
    }
}
