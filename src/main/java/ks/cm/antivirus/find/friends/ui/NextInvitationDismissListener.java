/*
 * When an invitation dialog closes, asks the notifier to show the next one; only when none is
 * shown and the user had answered does it reset the answered flag and open FindFriendsActivity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

import ks.cm.antivirus.common.utils.IntentUtils;

class NextInvitationDismissListener implements DialogInterface.OnDismissListener {
    final InvitationDialog invitationDialog;

    NextInvitationDismissListener(InvitationDialog invitationDialog) {
        this.invitationDialog = invitationDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.invitationDialog.notifier.showNextInvitation() && this.invitationDialog.responded) {
            this.invitationDialog.responded = false;
            IntentUtils.startActivity(this.invitationDialog.activity, FindFriendsActivity.class);
        }
    }
}
