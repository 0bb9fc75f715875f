/*
 * Receives the outcome of device registration started by the inbox scan: a non-null registration
 * id is saved to global preferences and then used to verify the pending invitation with the
 * server.
 */
package ks.cm.antivirus.find.friends;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.main.GlobalPref;

final class DeviceRegisterCallback implements
        FindFamilyRegisterTask.IRegisterDeviceCallback {

    final FriendProfile invitation;

    DeviceRegisterCallback(FriendProfile invitation) {
        this.invitation = invitation;
    }

    @Override
    public void onRegistered(String regId) {
        if (regId != null) {
            GlobalPref.getInstance().setFindFriendDeviceId(regId);
            InvitationSmsScanner.verifyInvitation(regId, invitation);
        }
    }
}
