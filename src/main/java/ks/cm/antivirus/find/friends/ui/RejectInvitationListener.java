/*
 * Reject button of an invitation dialog. It sends a decline for the stored user at once; unlike
 * the accept path, no privacy dialog comes first.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.main.ShowDialog;

class RejectInvitationListener implements View.OnClickListener {
    final ShowDialog dialog;
    final IUser user;
    final private InvitationProcessor owner;

    RejectInvitationListener(InvitationProcessor owner, IUser user, ShowDialog dialog) {
        this.owner = owner;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.responseUserInvitation(user, false, dialog);
    }
}
