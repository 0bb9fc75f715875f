/*
 * Opens the invite screen for an existing friend from the resend dialog, passing the friend's id
 * under the extra "savedFriendId". It then closes the dialog and finishes the resend activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class ResendInviteFriendClickListener implements View.OnClickListener {
    final ResendActivity activity;
    final FriendEntry friend;
    final CommonShowDialog dialog;

    ResendInviteFriendClickListener(ResendActivity activity, FriendEntry friend, CommonShowDialog dialog) {
        this.activity = activity;
        this.friend = friend;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("savedFriendId", friend.getId());
        IntentUtils.startActivity(activity, intent);
        // The intent is started before the dialog and activity close, while the activity used to
        // start it is still open.
        dialog.dismiss();
        activity.finish();
    }
}
