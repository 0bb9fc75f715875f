/*
 * Broadcast receiver that refreshes the guide activity's invitation status when the new-invitation
 * action arrives. Any other action is ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewInvitationReceiver extends BroadcastReceiver {
    final private ChooseFriendGuideActivity activity;

    NewInvitationReceiver(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action does not throw.
        if ("ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION".equals(intent.getAction())) {
            this.activity.refreshInvitationStatus();
        }
    }
}
