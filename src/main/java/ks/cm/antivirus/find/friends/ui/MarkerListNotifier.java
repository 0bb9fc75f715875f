package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * Collection listener that reloads the marked places list.
 */
class MarkerListNotifier implements IUserCollectionNotifier.CollectionNotification {
    final MarkPlaceShowActivity activity;

    MarkerListNotifier(MarkPlaceShowActivity markPlaceShowActivity) {
        this.activity = markPlaceShowActivity;
    }

    @Override
    public void onCollectionChanged() {
        // Called directly on the notifying thread, with no switch to the UI thread.
        this.activity.refreshList();
    }
}
