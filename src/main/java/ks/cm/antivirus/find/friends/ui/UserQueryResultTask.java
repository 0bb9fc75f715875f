/*
 * On the UI thread, shows a queried user's location only if the activity is still running and that
 * user is still the selected one, since the selection can change while the query runs.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * User query result process task, update the last submission window.
 *
 */
class UserQueryResultTask implements Runnable {
    
    final MapUserQueryCallback parent;
    final IUser user;
    
    UserQueryResultTask(final MapUserQueryCallback parent, final IUser user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void run() {
        
        // A finishing activity is skipped, and the skip is logged.
        if (this.parent.controller.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
            return;
        }
        if (this.user != null && 
                this.parent.controller.selectedUser != null && 
                this.user.getId() == this.parent.controller.selectedUser.getId()) {
            this.parent.controller.showUserLocation(this.user);
        }
    }
}
