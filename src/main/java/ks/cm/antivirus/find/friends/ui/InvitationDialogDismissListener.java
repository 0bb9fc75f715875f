/*
 * Clears the processor's dialogShowing flag whenever an invitation dialog is dismissed, so
 * ShowInvitationDialogTask can show the next one.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

class InvitationDialogDismissListener implements DialogInterface.OnDismissListener {
    final private InvitationProcessor owner;

    InvitationDialogDismissListener(InvitationProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.dialogShowing = false;
    }
}
