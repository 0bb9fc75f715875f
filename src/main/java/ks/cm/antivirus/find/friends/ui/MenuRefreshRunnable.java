/*
 * Runnable that hides the menu's loading view and then finishes its host, in that order.
 */
package ks.cm.antivirus.find.friends.ui;

class MenuRefreshRunnable implements Runnable {
    final MenuDeleteFriend menu;

    MenuRefreshRunnable(MenuDeleteFriend menuDeleteFriend) {
        this.menu = menuDeleteFriend;
    }

    @Override
    public void run() {
        this.menu.hideLoading();
        this.menu.finishHost();
    }
}
