/*
 * Close handler for the delete-friend dialog: it only dismisses the dialog and never calls the
 * menu, so no friend is deleted.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DeleteFriendCloseClickListener implements View.OnClickListener {
    final MenuDeleteFriend menu;
    final CommonShowDialog dialog;

    DeleteFriendCloseClickListener(MenuDeleteFriend menu, CommonShowDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
