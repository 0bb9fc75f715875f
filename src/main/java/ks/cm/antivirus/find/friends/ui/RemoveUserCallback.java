/*
 * Completion callback for RemoveUserClickListener's removal. Both outcomes close the dialog
 * through dismissDialog, and only success also cancels the removed user's notification.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RemoveUserCallback implements IUserCollectionController.OperationCallback {
    final RemoveUserClickListener owner;

    RemoveUserCallback(RemoveUserClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        FindFriendsActivity2.dismissDialog(owner.activity, owner.dialog);
        
        //cancel notification
        FindFriendsUtils.cancelNotification((int)owner.user.getId());
    }

    @Override
    public void onError(Exception e) {
        // On failure the dialog is closed and the error is neither logged nor shown.
        FindFriendsActivity2.dismissDialog(owner.activity, owner.dialog);
    }
}
