/*
 * Broadcast receiver that turns an SMS send result into an invite-screen result. Intents with any
 * other action are ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.find.friends.FamilyLogger;

class SmsResultReceiver extends BroadcastReceiver {
    final InviteFriendActivity activity;

    SmsResultReceiver(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is the receiver of equals, so a null action counts as no match instead of
        // throwing.
        if ("ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_ON_SMS_RESULT".equals(intent.getAction())) {
            FamilyLogger.getInstance().logInvite("receive SMS result intent");
            // RESULT_OK maps to 2. A missing extra also defaults to RESULT_OK. Any
            // other value maps to 3.
            int intExtra = intent.getIntExtra("result", Activity.RESULT_OK);
            this.activity.showResult(intExtra == Activity.RESULT_OK ? 2 : 3);
        }
    }
}
