/*
 * Reacts to photo changes. A selected photo updates that user's photo on the map, while a cleared
 * photo refreshes all map photos and reloads every user through UserListLoadCallback.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class UserPhotoSelectListener implements FindFriendsActivity2.UserPhotoChangeSelectListener {
    final FindFriendsActivity2 activity;

    UserPhotoSelectListener(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoSelected(IUser user) {
        // Any exception, including one from a null map controller, is printed and swallowed.
        try {
            activity.mapController.updateUserPhoto(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCleared() {
        try {
            // If updatePhotos throws, the user query below is skipped.
            activity.mapController.updatePhotos();

            IUserCollectionQuerier querier = activity.getQuerier();
            querier.queryAllUsers(new UserListLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
