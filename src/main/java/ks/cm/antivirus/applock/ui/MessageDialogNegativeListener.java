/*
 * Negative button handler: tells the dialog's listener, if set, through onCancel, then closes the
 * dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

/**
 * Negative click handler of AppLockMessageDialog
 */
class MessageDialogNegativeListener implements View.OnClickListener {

    final AppLockDialogFactory.AppLockMessageDialog dialog;
    
    MessageDialogNegativeListener(AppLockDialogFactory.AppLockMessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Uses the same onCancel callback as the cancel path, so the listener cannot tell the two
        // apart.
        if(dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss2();
    }
}
