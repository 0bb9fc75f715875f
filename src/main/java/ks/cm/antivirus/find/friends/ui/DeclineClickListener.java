/*
 * Handles the decline button of an invitation dialog, with no privacy prompt: it sends a refusal
 * for the bound invite id, reports DECLINE to the listener and marks the dialog as answered.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.InviteResponse;

class DeclineClickListener implements View.OnClickListener {
    final InvitationDialog invitationDialog;

    DeclineClickListener(InvitationDialog invitationDialog) {
        this.invitationDialog = invitationDialog;
    }

    @Override
    public void onClick(View v) {
        this.invitationDialog.response.processInvitation2(this.invitationDialog.inviteId, false);
        this.invitationDialog.listener.onInvitationChanged(this.invitationDialog.phoneNumber, InviteResponse.DECLINE.getValue());
        this.invitationDialog.responded = true;
    }
}
