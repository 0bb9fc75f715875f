/*
 * UI step that hides the loading indicator and then shows the activity's expired dialog.
 */
package ks.cm.antivirus.find.friends.ui;

class ShowErrorRunnable implements Runnable {
    final ConfirmCodeActivity2 activity;
    
    ShowErrorRunnable(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.dismissLoading();
        activity.showExpiredDialog();
    }
}
