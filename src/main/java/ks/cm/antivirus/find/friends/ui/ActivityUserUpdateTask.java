/*
 * On the UI thread, re-queries a changed user only when that user is the one selected in the
 * activity, and sends the result to the activity's querierCallback.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

/**
 * Update user.
 *
 */
class ActivityUserUpdateTask implements Runnable {
    
    final ActivityUserNotifier outer;
    final long userId;
    
    ActivityUserUpdateTask(final ActivityUserNotifier outer, final long userId) {
        this.outer = outer;
        this.userId = userId;
    }
    
    @Override
    public void run() {
        
        // A finishing activity gets no new query; the skip is logged.
        if (this.outer.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
            return;
        }
        if (this.outer.activity.selectedUser != null && 
                this.userId == this.outer.activity.selectedUser.getId()) {
            // Any failure from the query call is printed and swallowed, so it does not reach the
            // UI thread.
            try {
                this.outer.activity.querier.queryUser(this.userId, this.outer.activity.querierCallback);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
