/*
 * Applies a pending-user query result on the UI thread, unless the activity is finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;

class PendingUsersResultRunnable implements Runnable {
    final PendingUsersQueryCallback owner;
    final List users;

    PendingUsersResultRunnable(PendingUsersQueryCallback owner, List users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        if (owner.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            // A null list hides the index view's container. Any other list shows its size, so an
            // empty list shows a count of 0.
            if (this.users == null) {
                owner.activity.indexView.setContainerVisible(false);
            } else {
                int count = users.size();
                owner.activity.indexView.updateCount(count);
            }
        }        
    }

}
