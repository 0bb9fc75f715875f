/*
 * Invite button on the SMS result dialog: it opens InviteFriendActivity for this friend, closes
 * the dialog and finishes the result screen.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class SmsResultInviteFriendClickListener implements View.OnClickListener {
    final private FriendEntry friend;
    final private CommonShowDialog dialog;
    final private SMSResultActivity activity;
    
    SmsResultInviteFriendClickListener(SMSResultActivity activity, FriendEntry ent, CommonShowDialog dialog) {
        this.activity = activity;
        friend = ent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        // The friend's id is passed under the extra key savedFriendId.
        intent.putExtra("savedFriendId", friend.getId());
        IntentUtils.startActivity(activity, intent);
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.finish();
    }

}
