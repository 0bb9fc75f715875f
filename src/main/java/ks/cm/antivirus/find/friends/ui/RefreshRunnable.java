/*
 * When run, shows the activity's network error state, or only logs if the activity is already
 * finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;

class RefreshRunnable implements Runnable {
    final FindFriendsActivity2 activity;
    
    RefreshRunnable(FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        if (activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            activity.showNetworkError();
        }        
    }

}
