/*
 * Click handler that closes the ShowDialog it was built with.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Click listener that dismisses the dialog
 */
class IntruderDialogDismissListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final ShowDialog dialog;
    
    IntruderDialogDismissListener(AppLockIntruderSelfieSettingActivity activity, ShowDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click on a view using this listener dismisses the stored dialog and does nothing
        // else.
        dialog.dismiss();
        
    }
}
