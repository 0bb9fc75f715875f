/*
 * Click handler that closes the email ShowDialog it was built with.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Click listener that closes the email dialog
 */
class IntruderDialogCloseListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final ShowDialog dialog;
    
    IntruderDialogCloseListener(AppLockIntruderSelfieSettingActivity activity, ShowDialog dialog) {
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
