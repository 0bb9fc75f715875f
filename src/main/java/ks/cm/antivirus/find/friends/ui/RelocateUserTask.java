/*
 * Handles a queried user on the UI thread. A recent location for the selected user focuses the map
 * on them, and a pending locate for that user ends with a toast and its locating flag cleared.
 */
package ks.cm.antivirus.find.friends.ui;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * 更新选中的用户。
 */
class RelocateUserTask implements Runnable {
    
    final UserQueryFirstCallback outer;
    final IUser user;
    
    RelocateUserTask(final UserQueryFirstCallback outer, final IUser user) {
        this.outer = outer;
        this.user = user;
    }
    
    @Override
    public void run() {
        
        if (this.outer.activity.isFinishing()) {
            FamilyLogger.getInstance().logMessage("activity is destroed, skip the operation");
            return;
        }
        // With no user or no selection, there is nothing to compare against.
        if (this.user == null || this.outer.activity.selectedUser == null) {
            return;
        }
        
        final ILocation location = this.user.getLocation();
        // With no location the time is 0, so the age check below rejects the user. A fix from 5
        // minutes ago gives 300000 ms and passes.
        long time = location != null ? location.getTime() : 0;
        // Only locations from the last 10 minutes are handled.
        if (System.currentTimeMillis() - time > 600000L) {
            return;
        }
        final long userId = this.user.getId();
        if (userId == this.outer.activity.selectedUser.getId()) {
            this.outer.activity.focusUser(this.user);
        }
        // For the selected user, the idle state comes back: a success toast, a controller resume,
        // onFindFamilyIdle, and the locating flag cleared.
        if (userId == this.outer.activity.selectedUser.getId() && 
                this.outer.activity.isLocating((int) userId)) {
            final String text = this.outer.activity.getResources().getString(R.string.intl_findmyfamily_relocating_success);
            this.outer.activity.showToast(text);
            this.outer.activity.mapController.onResume();
            this.outer.activity.onFindFamilyIdle();
            this.outer.activity.setLocating((int) userId, false);
        } else if (this.outer.activity.isLocating((int) userId)) {
            final String text = String.format(this.outer.activity.getResources().getString(R.string.intl_findmyfamily_relocating_user_success), this.user.getPhone());
            this.outer.activity.showToast(text);
            this.outer.activity.setLocating((int) userId, false);
        }
    }
}
