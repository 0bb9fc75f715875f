/*
 * Handles a failed pending-user query on the UI thread by hiding the index view's container, or
 * only logs if the activity is finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

class PendingUsersErrorRunnable implements Runnable {
    final PendingUsersQueryCallback owner;

    PendingUsersErrorRunnable(PendingUsersQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            owner.activity.indexView.setContainerVisible(false);
        }
    }

}
