/*
 * Click handler for an OK button: it closes the current dialog, then asks the activity to open the
 * email editor.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Dismisses the dialog and pops up the email input dialog
 */
class IntruderDialogOkListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final ShowDialog dialog;
    
    IntruderDialogOkListener(AppLockIntruderSelfieSettingActivity activity, ShowDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The first dialog is dismissed before the editor opens, so the two are never shown
        // together.
        dialog.dismiss();
        activity.showEmailEditDialog();
    }
}
