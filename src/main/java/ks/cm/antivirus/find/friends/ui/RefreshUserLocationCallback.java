/*
 * Completion callback for refreshing one user's location. Success logs the user's phone and sends
 * a RefreshUserLocation notice through FindFriendsUtils.notifyMovedFriend, while an error is only
 * logged.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationMessageType;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RefreshUserLocationCallback implements IUserCollectionController.OperationCallback {
    final FindFriendsActivity2 activity;
    final IUser user;
    
    RefreshUserLocationCallback(FindFriendsActivity2 activity, IUser user) {
        this.activity = activity;
        this.user = user;
    }
    
    @Override
    public void onSuccess()
    {
        // user must be non-null here, because getPhone is called on it without a check.
        FamilyLogger.getInstance().logInfo("refreshUserLocation, success, user : " + user.getPhone());
        FindFriendsUtils.notifyMovedFriend(LocationMessageType.RefreshUserLocation);
    }

    @Override
    public void onError(Exception e)
    {
        // Unlike the success log, the error log does not name the user.
        FamilyLogger.getInstance().logError("refreshUserLocation, error", e);
    }

}
