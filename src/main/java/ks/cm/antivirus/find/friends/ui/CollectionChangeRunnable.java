/*
 * Runs on the UI thread for CollectionChangeNotifier and re-queries pending users, or only logs if
 * the activity is finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

class CollectionChangeRunnable implements Runnable {
    final CollectionChangeNotifier owner;

    CollectionChangeRunnable(CollectionChangeNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The check happens at run time because the activity can begin finishing after the
        // runnable was posted.
        if (owner.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            owner.activity.queryPendingUsers(); //requery the pending user list
        }
    }

}
