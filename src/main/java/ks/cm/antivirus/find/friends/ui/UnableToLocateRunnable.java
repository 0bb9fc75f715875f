/*
 * Run when a user cannot be located. Unless the activity is finishing, it stops the map's refresh
 * animation and toasts a message naming the user's phone.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.res.Resources;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUser;

class UnableToLocateRunnable implements Runnable {
    final FindFriendsActivity2 activity;
    final IUser user;

    UnableToLocateRunnable(FindFriendsActivity2 activity, IUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            // The map controller may be null, so the animation is stopped only when it exists.
            if (activity.mapController != null) {
                activity.mapController.stopRefreshAnimation();
            }

            Resources resources = activity.getResources();
            // getString with an argument formats the resource with the phone directly. Unlike
            // OperationFailureRunnable, no locating state is cleared here.
            String msg = resources.getString(R.string.intl_findmyfamily_relocating_unable_to_locate, user.getPhone());
            activity.showToast(msg);
        }
    }

}
