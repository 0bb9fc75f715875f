/*
 * Confirm button of the delete-friend dialog: it asks the menu to delete the friend, then
 * dismisses the dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DeleteFriendConfirmButtonListener implements View.OnClickListener {
    final MenuDeleteFriend menu;
    final CommonShowDialog dialog;

    DeleteFriendConfirmButtonListener(MenuDeleteFriend menu, CommonShowDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs first, so if it throws, the dialog stays open.
        menu.deleteFriend();
        dialog.dismiss();
    }
}
