/*
 * Collection listener that answers each change by posting a CollectionRefreshRunnable to the
 * inviting activity's UI thread, so the status check runs there whatever thread reported the
 * change.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class CollectionRefreshNotifier implements IUserCollectionNotifier.CollectionNotification {
    final InvitingActivity activity;

    CollectionRefreshNotifier(InvitingActivity invitingActivity) {
        this.activity = invitingActivity;
    }

    @Override
    public void onCollectionChanged() {
        this.activity.runOnUiThread(new CollectionRefreshRunnable(this));
    }
}
