/*
 * Completion callback for refreshing all users' locations. Success is logged and announced through
 * FindFriendsUtils.notifyMovedFriend with the RefreshUserLocations type, while an error is only
 * logged and gives no UI feedback.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationMessageType;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RefreshLocationsCallback implements IUserCollectionController.OperationCallback {
    final FindFriendsActivity2 activity;
    
    RefreshLocationsCallback(FindFriendsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess()
    {
        FamilyLogger.getInstance().logInfo("refresh location success");
        // This uses the plural type, whereas RefreshUserLocationCallback sends RefreshUserLocation
        // for a single user.
        FindFriendsUtils.notifyMovedFriend(LocationMessageType.RefreshUserLocations);
    }

    @Override
    public void onError(Exception e)
    {
        FamilyLogger.getInstance().logError("refresh location error", e);
    }

}
