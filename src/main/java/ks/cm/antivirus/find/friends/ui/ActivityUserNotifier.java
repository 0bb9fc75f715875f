/*
 * Receives user-change notifications, which may arrive on any thread, and hands each one to the
 * activity's UI thread as an ActivityUserUpdateTask.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * 通知成员更新。
 */
class ActivityUserNotifier implements IUserCollectionNotifier.UserNotification {
    
    final FindFriendsActivity2 activity;
    
    ActivityUserNotifier(final FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUserChanged(final long userId) {
        
        this.activity.runOnUiThread(new ActivityUserUpdateTask(this, userId));
    }
}
