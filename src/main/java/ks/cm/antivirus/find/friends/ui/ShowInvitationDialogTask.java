/*
 * Runs on the UI thread to build and show one invitation dialog. If another invitation dialog is
 * already showing, the new one is built but not shown.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.main.ShowDialog;

class ShowInvitationDialogTask implements Runnable {
    final private InvitationProcessor owner;
    final private IUser user;

    ShowInvitationDialogTask(InvitationProcessor owner, IUser user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        ShowDialog dialog = this.owner.createInvitationDialog(user);
        if (dialog != null && !this.owner.dialogShowing) {
            // The flag is set before show(), so any later task sees it.
            this.owner.dialogShowing = true;
            dialog.show();
        }
    }
}
