/*
 * When the message dialog is cancelled, for example by the back key, this tells its listener, if
 * one is set, through onCancel.
 */
package ks.cm.antivirus.applock.ui;

import android.content.DialogInterface;

/**
 * Event handler for cancel event of AppLockMessageDialog
 */
class MessageDialogCancelListener implements DialogInterface.OnCancelListener {

    final AppLockDialogFactory.AppLockMessageDialog dialog;
    
    MessageDialogCancelListener(AppLockDialogFactory.AppLockMessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // No dismiss2 call here, since Android has already closed a cancelled dialog.
        if(this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
    }
}
