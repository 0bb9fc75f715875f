package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Registration before an invite code is checked: with a device id the code check goes on,
 * without one the confirmation fails.
 */
class BannerItemListener implements FindFamilyRegisterTask.IRegisterDeviceCallback {
    final ConfirmCodeActivity2 activity;
    final String iid;

    BannerItemListener(ConfirmCodeActivity2 activity, String iid) {
        this.activity = activity;
        this.iid = iid;
    }

    @Override
    public void onRegistered(String deviceId) {
        if (deviceId != null) {
            GlobalPref.getInstance().setFindFriendDeviceId(deviceId);
            activity.doConfirm2(iid);
        } else {
            FamilyLogger.getInstance().logMessage("device registration failed, can't check the invite code");
            activity.showConfirmFailed();
        }
    }
}
