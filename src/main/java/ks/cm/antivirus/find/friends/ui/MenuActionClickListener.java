/*
 * Click handler that calls finishHost on the delete-friend menu; the clicked view is not read.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class MenuActionClickListener implements View.OnClickListener {
    final MenuDeleteFriend menu;

    MenuActionClickListener(MenuDeleteFriend menuDeleteFriend) {
        this.menu = menuDeleteFriend;
    }

    @Override
    public void onClick(View view) {
        this.menu.finishHost();
    }
}
