/*
 * When run, asks the activity to refresh only if it is visible.
 */
package ks.cm.antivirus.find.friends.ui;

class StartupRunnable implements Runnable {
    final FindFriendsActivity2 activity;
    
    StartupRunnable(FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.refreshIfVisible();
    }

}
