/*
 * When an invitation dialog is cancelled, this dismisses it through the processor's UI-thread task
 * and then moves on to the next pending invitation.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

import ks.cm.antivirus.main.ShowDialog;

class InvitationDialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowDialog dialog;
    final private InvitationProcessor owner;

    InvitationDialogCancelListener(InvitationProcessor owner, ShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismisses the ShowDialog captured at construction rather than the callback argument.
        this.owner.dismissDialogOnUiThread(this.dialog);
        this.owner.showNextInvitation();
    }
}
