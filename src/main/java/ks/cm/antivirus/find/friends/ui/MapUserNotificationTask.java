/*
 * On the UI thread, re-queries a changed user only when that user is the one selected on the map,
 * and passes the result to the controller's queryCallback.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

/**
 * 用户更新任务。
 */
class MapUserNotificationTask implements Runnable {
    
    final MapLocationNotifier parent;
    final long userId;
    
    MapUserNotificationTask(final MapLocationNotifier parent, final long userId) {
        this.parent = parent;
        this.userId = userId;
    }
    
    @Override
    public void run() {
        
        // A finishing activity gets no new query; the skip is logged.
        if (this.parent.controller.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
            return;
        }
        if (this.parent.controller.selectedUser != null && this.userId == this.parent.controller.selectedUser.getId()) {
            // Any failure from the query is printed and swallowed.
            try {
                this.parent.controller.querier.queryUser(this.userId, this.parent.controller.queryCallback);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
