/*
 * Forwards user-change notifications to the UI thread as MapUserNotificationTask; when the
 * controller has no activity, the notification is dropped.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * 通知成员更新。
 */
class MapLocationNotifier implements IUserCollectionNotifier.UserNotification {
    
    final FindFriendsMapController controller;
    
    MapLocationNotifier(final FindFriendsMapController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onUserChanged(final long id) {
        
        if (this.controller.activity != null) {
            this.controller.activity.runOnUiThread(new MapUserNotificationTask(this, id));
        }
    }
}
