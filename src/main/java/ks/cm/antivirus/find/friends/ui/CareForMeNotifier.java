/*
 * Turns a user-collection change into an empty message with what set to 3 on the activity's
 * handler, so the reaction runs on that handler's thread.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class CareForMeNotifier implements IUserCollectionNotifier.CollectionNotification {
    final CareForMeActivity activity;

    CareForMeNotifier(CareForMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollectionChanged() {
        activity.handler.sendEmptyMessage(3);
    }
}
