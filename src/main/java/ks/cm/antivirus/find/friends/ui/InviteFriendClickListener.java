/*
 * Click handler that opens InviteFriendActivity for the given user and then closes the dialog
 * through dismissDialog. The activity's stopSharingPending flag gates it: the first tap sets the
 * flag so repeat taps are ignored, and in this class only the offline branch clears it again.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class InviteFriendClickListener implements View.OnClickListener {
    final FindFriendsActivity2 activity;
    final CommonShowDialog dialog;
    final IUser user;
    
    InviteFriendClickListener(FindFriendsActivity2 activity, CommonShowDialog dialog, IUser user) {
        this.activity = activity;
        this.dialog = dialog;
        this.user = user;
    }
    
    @Override
    public void onClick(View v) {
        if (!activity.stopSharingPending) {
            activity.stopSharingPending = true;
            
            IUserCollectionController controller = activity.getController();
            // Without a controller the dialog is closed directly and the flag stays set.
            if(controller == null) {
                dialog.dismiss();
                return;
            }
            // When offline this returns with the dialog open. The flag is cleared so a later tap can retry.
            if(!activity.isNetworkAvailable()) {
                activity.stopSharingPending = false;
                return;
            }
                        
            // The launch goes through IntentUtils.startActivity, and the dialog is closed only
            // after that call returns.
            Intent intent = new Intent(activity, InviteFriendActivity.class);
            intent.putExtra("savedFriendId", user.getId());
            intent.putExtra("deleteInvitation", true);
            IntentUtils.startActivity(activity, intent);
            FindFriendsActivity2.dismissDialog(activity, dialog);
        }
    }
}
