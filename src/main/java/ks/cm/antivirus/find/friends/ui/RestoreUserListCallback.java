/*
 * Callback for the user-list restore. It re-enables refreshing on the activity once the attempt
 * ends, applying the restore operation first when one is supplied.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RestoreUserListCallback implements IUserCollectionController.RefreshOperationCallback {
    final FindFriendsActivity2 activity;
    
    RestoreUserListCallback(FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(Exception e)
    {
        FamilyLogger.getInstance().logError("doRestoreList", e);
        // A refresh is started only if refreshing was disabled, so an error while it is already
        // enabled does not call refreshList again.
        if (!activity.refreshEnabled) {
            activity.refreshEnabled = true;
            activity.refreshList();
        }
    }

    @Override
    public void onRestoreAvailable(IUserCollectionController.IRestoreOperation operation)
    {        
        // A null operation still enables refreshing, but no refreshList call follows, unlike the
        // error path.
        if (operation != null) {
            operation.restore();            
        }
        activity.refreshEnabled = true;
    }

}
