/*
 * Runnable that makes the callback's activity send the invite for this friend, passing the
 * send-from-source action string to doInvite.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.db.FriendEntry;

class SmsSendRunnable implements Runnable {
    final InviteOperationCallback callback;
    final FriendEntry friendEntry;

    SmsSendRunnable(InviteOperationCallback callback, FriendEntry friendEntry) {
        this.callback = callback;
        this.friendEntry = friendEntry;
    }

    @Override
    public void run() {
        this.callback.activity.doInvite(this.friendEntry, "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE");
    }
}
