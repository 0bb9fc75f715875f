/*
 * On the UI thread, unless the activity is finishing, it stops the map refresh animation and
 * clears locating at the owner's position. It then toasts a failure message naming the user's
 * phone.
 */
package ks.cm.antivirus.find.friends.ui;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FamilyLogger;

class OperationFailureRunnable implements Runnable {
    final OperationFailureCallback owner;

    OperationFailureRunnable(OperationFailureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");            
        } else {
            // The map controller may not exist yet, so the animation is stopped only when it does.
            if (owner.activity.mapController != null) {
                owner.activity.mapController.stopRefreshAnimation();
            }

            owner.activity.setLocating(owner.position, false);
            // String.format puts the phone number into the resource's placeholder, and extra
            // arguments are ignored if the text has none.
            String msg = String.format(owner.activity.getResources().getString(R.string.intl_findmyfamily_relocating_user_fail), owner.user.getPhone());
            owner.activity.showToast(msg);
        }
    }

}
