/*
 * Shows the verify-success state, then uses the activity's handler to schedule FinishRunnable 700
 * ms later to close the activity.
 */
package ks.cm.antivirus.find.friends.ui;

class DelayedCloseRunnable implements Runnable {
    final ConfirmCodeActivity2 activity;
    
    DelayedCloseRunnable(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.showVerifySuccess();
                
        activity.handler.postDelayed(new FinishRunnable(this), 700);
        
    }
}
