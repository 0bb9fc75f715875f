/*
 * When MarkPlaceDialogHelper reports a user info change, refreshes the user info on the map, doing
 * nothing if there is no map controller.
 */
package ks.cm.antivirus.find.friends.ui;

class UserInfoChangeHandler implements MarkPlaceDialogHelper.UserInfoChangeListener {
    final FindFriendsActivity2 activity;

    UserInfoChangeHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoChanged() {
        if (activity.mapController != null) {
            activity.mapController.refreshUserInfo();
        }
    }
}
