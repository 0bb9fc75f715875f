/*
 * Dismisses the dialog it was built with on any click and does nothing more.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Dismiss dialog.
 *
 */
class OfflineDismissClickListener implements View.OnClickListener {
    
    final FindFriendsMapController controller;
    final CommonShowDialog dialog;
    
    OfflineDismissClickListener(final FindFriendsMapController controller, final CommonShowDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        
        this.dialog.dismiss();
    }
}
