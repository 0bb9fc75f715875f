package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.main.ShowDialog;

class AcceptInvitationListener implements View.OnClickListener {
    final ShowDialog dialog;
    final IUser user;
    final InvitationProcessor owner;

    AcceptInvitationListener(InvitationProcessor owner, IUser user, ShowDialog dialog) {
        this.owner = owner;
        this.user = user;
        this.dialog = dialog;
    }

    /**
     * When the privacy dialog is required, acceptance is deferred. The response is then sent only
     * from that dialog's OK handler, through AcceptInvitationPrivacyOkListener.
     */
    @Override
    public void onClick(View v) {
        if (PrivacyDialogHelper.shouldShowPrivacy()) {
            PrivacyDialogHelper dialog2 = new PrivacyDialogHelper(owner.activity,
                    new AcceptInvitationPrivacyOkListener(this));
            dialog2.show();
        } else {
            owner.responseUserInvitation(user, true, dialog);
        }
    }
}
