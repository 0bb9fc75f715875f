/*
 * Dismiss button of the delete-friend dialog: it closes the dialog and leaves the friend
 * untouched, because the menu is never called.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DeleteFriendDismissButtonListener implements View.OnClickListener {
    final MenuDeleteFriend menu;
    final CommonShowDialog dialog;

    DeleteFriendDismissButtonListener(MenuDeleteFriend menu, CommonShowDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
