/*
 * Thread that calls FindFriendsUtils.refreshMovedFriends once when started, off the caller's
 * thread.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FindFriendsUtils;

class DataRefreshThread extends Thread {
    final MarkPlaceDialogHelper helper;

    DataRefreshThread(MarkPlaceDialogHelper markPlaceDialogHelper) {
        this.helper = markPlaceDialogHelper;
    }

    @Override
    public void run() {
        FindFriendsUtils.refreshMovedFriends();
    }
}
