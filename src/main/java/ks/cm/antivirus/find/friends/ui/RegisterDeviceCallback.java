/*
 * After device registration, stores a non-null device id in global preferences and then loads the
 * user collection. A null id does nothing, so the collection is not loaded.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask.IRegisterDeviceCallback;
import ks.cm.antivirus.main.GlobalPref;

class RegisterDeviceCallback implements IRegisterDeviceCallback {

    final FindFriendsActivity activity;
    
    RegisterDeviceCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRegistered(String deviceId) {
        if (deviceId != null) {
            
            GlobalPref.getInstance().setFindFriendDeviceId(deviceId);
            
            activity.loadUserCollection();
        }
    }

}
