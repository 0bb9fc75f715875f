/*
 * Confirm click handler for the delete-friend dialog: it calls the menu's deleteFriend and then
 * closes the dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DeleteFriendConfirmClickListener implements View.OnClickListener {
    final MenuDeleteFriend menu;
    final CommonShowDialog dialog;

    DeleteFriendConfirmClickListener(MenuDeleteFriend menu, CommonShowDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes only after deleteFriend returns normally.
        menu.deleteFriend();
        dialog.dismiss();
    }
}
