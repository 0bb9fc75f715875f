/*
 * Closes a dialog and hides the activity's loading indicator on the thread that runs it, skipping
 * both when the activity is already finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;

import ks.cm.antivirus.find.friends.FamilyLogger;

class DismissDialogRunnable implements Runnable {
    final FindFriendsActivity2 activity;
    final Dialog dialog;
    
    DismissDialogRunnable(FindFriendsActivity2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void run()
    {
        if (activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            // A null dialog is allowed, and then only the loading indicator is hidden.
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.hideLoading();
        }        
    }

}
