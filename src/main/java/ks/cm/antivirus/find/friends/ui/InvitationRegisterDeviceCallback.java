/*
 * Finishes device registration for invitation checking: a non-null device id is saved to
 * preferences and used to check the pending codes, and the confirmed codes join the found set. The
 * notifier's lock is notified even for a null id, so a thread waiting on it wakes up.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.Set;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask.IRegisterDeviceCallback;
import ks.cm.antivirus.main.GlobalPref;

class InvitationRegisterDeviceCallback implements IRegisterDeviceCallback {
    final InvitationNotifier notifier;
    final Set found;
    final Set pending;

    InvitationRegisterDeviceCallback(InvitationNotifier notifier, Set found, Set pending) {
        this.notifier = notifier;
        this.found = found;
        this.pending = pending;
    }

    @Override
    public void onRegistered(String deviceId) {
        if (deviceId != null) {
            GlobalPref.getInstance().setFindFriendDeviceId(deviceId);
            this.found.addAll(this.notifier.checkInvitationCodes(this.pending, deviceId));
        }
        synchronized (this.notifier.lock) {
            this.notifier.lock.notifyAll();
        }
    }
}
