/*
 * UI step that hides the loading indicator and then shows the activity's error dialog.
 */
package ks.cm.antivirus.find.friends.ui;

class RefreshViewRunnable implements Runnable {
    final ConfirmCodeActivity2 activity;
    
    RefreshViewRunnable(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.dismissLoading();
        
        activity.showErrorDialog();
    }
}
