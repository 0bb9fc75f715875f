/*
 * Receives the token from device registration, saves it as the find-friend device id in GlobalPref
 * and then asks the activity to restore the user list.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask.IRegisterDeviceCallback;
import ks.cm.antivirus.main.GlobalPref;

class RegisterDeviceHandler implements IRegisterDeviceCallback {
    final FindFriendsActivity2 activity;

    RegisterDeviceHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String dvcToken) {
        // With a null token nothing is saved and the list is not restored.
        if(dvcToken != null) {
            GlobalPref.getInstance().setFindFriendDeviceId(dvcToken);
            activity.restoreUserList();
        }
    }
}
