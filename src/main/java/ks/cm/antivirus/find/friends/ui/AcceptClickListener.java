/*
 * Handles the accept button of an invitation dialog: it sends the acceptance for the bound invite
 * id, reports ACCEPT to the dialog's listener and marks the dialog as answered.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.InviteResponse;

class AcceptClickListener implements View.OnClickListener {
    final InvitationDialog invitationDialog;

    AcceptClickListener(InvitationDialog invitationDialog) {
        this.invitationDialog = invitationDialog;
    }

    @Override
    public void onClick(View v) {
        // Returning here leaves the invitation unanswered until the privacy prompt's OK, where
        // OkClickedListenerImpl performs the same three steps.
        if (PrivacyDialogHelper.shouldShowPrivacy()) {
            new PrivacyDialogHelper(this.invitationDialog.activity, new OkClickedListenerImpl(this)).show();
            return;
        }
        this.invitationDialog.response.processInvitation2(this.invitationDialog.inviteId, true);
        this.invitationDialog.listener.onInvitationChanged(this.invitationDialog.phoneNumber, InviteResponse.ACCEPT.getValue());
        this.invitationDialog.responded = true;
    }
}
