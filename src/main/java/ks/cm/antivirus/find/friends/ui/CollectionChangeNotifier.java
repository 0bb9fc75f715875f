/*
 * Reacts to a user-collection change by posting a CollectionChangeRunnable to the activity's UI
 * thread, so the pending-user re-query runs there whatever thread delivers the notification.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class CollectionChangeNotifier implements IUserCollectionNotifier.CollectionNotification {
    final FindFriendsActivity2 activity;

    CollectionChangeNotifier(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCollectionChanged() {
        activity.runOnUiThread(new CollectionChangeRunnable(this));
    }
}
