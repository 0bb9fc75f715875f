/*
 * Status callback for a find-family task that takes no action on the reported result, whether
 * success or failure.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;

class EmptyStatusCallback implements IFindFamilyTask.IStatusCallback {
    final InviteFriendActivity activity;

    EmptyStatusCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean success) {
    }
}
