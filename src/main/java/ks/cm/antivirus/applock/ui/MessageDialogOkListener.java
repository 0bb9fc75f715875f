/*
 * Positive button handler: tells the dialog's listener, if set, through onConfirm, then closes the
 * dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

/**
 * Positive click handler of AppLockMessageDialog
 */
class MessageDialogOkListener implements View.OnClickListener{

    final AppLockDialogFactory.AppLockMessageDialog dialog;
    
    MessageDialogOkListener(AppLockDialogFactory.AppLockMessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        // The dialog closes whether or not a listener is set.
        dialog.dismiss2();
    }
}
