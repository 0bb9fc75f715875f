/*
 * Completes one accept or reject. Both success and error close the invitation dialog and the
 * loading dialog on the UI thread and then show the next pending invitation, so a failed response
 * does not stop the queue.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import android.app.Dialog;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class InvitationResponseCallback implements IUserCollectionController.OperationCallback {
    final private Dialog dialog;
    final private InvitationProcessor owner;

    InvitationResponseCallback(InvitationProcessor owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        this.owner.dismissDialogOnUiThread(this.dialog);
        this.owner.showNextInvitation();
    }

    @Override
    public void onError(Exception e) {
        this.owner.dismissDialogOnUiThread(this.dialog);
        this.owner.showNextInvitation();
    }
}
