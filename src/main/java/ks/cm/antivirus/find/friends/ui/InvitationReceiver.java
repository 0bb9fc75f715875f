/*
 * Broadcast receiver that refreshes the activity's invitation count on the new-invitation action
 * and ignores every other action.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InvitationReceiver extends BroadcastReceiver
{
    final FindFriendsActivity activity;
    
    public InvitationReceiver(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        // Comparing from the constant's side means a null action is ignored rather than throwing.
        if ("ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION".equals(action)) {
            activity.refreshInvitationCount();
        }
        
    }

}
