/*
 * Completion callback for a removal started by DeleteUserClickListener: it logs success or the
 * error, and closes the dialog through dismissDialog in both cases.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class DeleteUserCallback implements IUserCollectionController.OperationCallback {
    final DeleteUserClickListener owner;
    
    DeleteUserCallback(DeleteUserClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess()
    {
        // The activity's selectedUser is logged, not the listener's user, so the value is whatever
        // is selected when the callback fires.
        FamilyLogger.getInstance().logInfo("user of " + owner.activity.selectedUser + " is deleted");
        FindFriendsActivity2.dismissDialog(owner.activity, owner.dialog);
    }

    @Override
    public void onError(Exception e)
    {
        FamilyLogger.getInstance().logError("user of " + owner.activity.selectedUser + " failed to be deleted", e);
        FindFriendsActivity2.dismissDialog(owner.activity, owner.dialog);
    }

}
