/*
 * Handles the server's reply to deleting the TARGET invitation of an accepted friend. On success
 * the TARGET row is deleted locally and removal continues with controller.removeFriend, which
 * deletes the SOURCE entry. On failure both rows stay stored and the caller receives an empty
 * Exception.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RemoteDeleteCallback implements IFindFamilyTask.IStatusCallback {
    final FriendEntry back;

    final long friendId;

    final IUserCollectionController.OperationCallback callback;

    final FriendCollectionController controller;

    RemoteDeleteCallback(FriendCollectionController controller, FriendEntry back, long friendId, IUserCollectionController.OperationCallback callback) {
        this.controller = controller;
        this.back = back;
        this.friendId = friendId;
        this.callback = callback;
    }

    @Override
    public void onStatus(boolean status) {
        if (status) {
            back.delete();
            controller.removeFriend(friendId, callback);
        } else {
            if (callback != null) {
                callback.onError(new Exception());
            }
        }

    }
}
