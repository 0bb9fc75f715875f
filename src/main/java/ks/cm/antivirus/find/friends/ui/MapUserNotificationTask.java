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
        
        if (this.parent.controller.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
            return;
        }
        // Only a change to the user the map currently shows is queried again. Results go to the
        // controller's result callback.
        if (this.parent.controller.user != null && this.userId == this.parent.controller.user.getId()) {
            // A failed query is printed and otherwise ignored.
            try {
                this.parent.controller.querier.queryUser(this.userId, this.parent.controller.resultCallback);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
