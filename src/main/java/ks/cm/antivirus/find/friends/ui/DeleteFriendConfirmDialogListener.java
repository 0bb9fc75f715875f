/*
 * Confirm handler attached to the delete-friend dialog: it deletes the friend through the menu,
 * then dismisses the dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DeleteFriendConfirmDialogListener implements View.OnClickListener {
    final MenuDeleteFriend menu;
    final CommonShowDialog dialog;

    DeleteFriendConfirmDialogListener(MenuDeleteFriend menu, CommonShowDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If deleteFriend throws, dismiss is never reached.
        menu.deleteFriend();
        dialog.dismiss();
    }
}
