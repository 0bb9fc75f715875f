/*
 * Applies any pending restore operation, then starts the second friends activity. It dismisses the
 * info dialog if there is one, and finishes this activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.common.utils.IntentUtils;

class OpenFriendsClickListener implements View.OnClickListener {

    final FindFriendsActivity activity;
    
    OpenFriendsClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.pendingRestoreOperation != null) {
            activity.pendingRestoreOperation.restore();
        }
        
        IntentUtils.startActivity(activity, FindFriendsActivity2.class);
        
        if (activity.infoDialog != null) {
            activity.infoDialog.dismiss();
        }
        
        activity.finish();
    }

}
