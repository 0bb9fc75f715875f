/*
 * Handler that refreshes the invite screen when it receives message 1; every other message code is
 * ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;

class InviteHandler extends Handler {
    InviteFriendActivity activity;

    public InviteHandler(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.refreshView();
            default:
        }
    }
}
