/*
 * User listener that asks the history screen to reload, by sending message 3 to its handler, only
 * when the changed user is the friend being shown.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class UserUpdateListener implements IUserCollectionNotifier.UserNotification {
    final LocationHistoryActivity activity;

    UserUpdateListener(LocationHistoryActivity locationHistoryActivity) {
        this.activity = locationHistoryActivity;
    }

    @Override
    public void onUserChanged(long userId) {
        if (userId == this.activity.friendId) {
            this.activity.const_handler.sendEmptyMessage(3);
        }
    }
}
