/*
 * Forwards collection-change notifications to the location history activity by sending message
 * code 3 to its handler, which does the actual work on its own thread.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class LocationHistoryListener implements IUserCollectionNotifier.CollectionNotification {
    final AllLocationHistoryActivity activity;

    LocationHistoryListener(final AllLocationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollectionChanged() {
        activity.handler.sendEmptyMessage(3);
    }
}
