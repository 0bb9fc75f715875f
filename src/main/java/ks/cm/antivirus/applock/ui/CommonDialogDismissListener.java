/*
 * Click handler that closes the CommonShowDialog it was built with.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Click listener that dismisses the CommonShowDialog
 */
class CommonDialogDismissListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final CommonShowDialog dialog;
    
    CommonDialogDismissListener(AppLockIntruderSelfieSettingActivity activity, CommonShowDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each click on any view this listener is attached to dismisses the same stored dialog.
        dialog.dismiss();
    }
}
