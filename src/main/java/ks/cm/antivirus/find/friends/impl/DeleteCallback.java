/*
 * Finishes removing a friend entry once the server answers deleteInvitation. On success the local
 * entry is deleted and the caller is told of success. On failure the entry stays stored and the
 * caller receives an empty Exception. A null caller callback is allowed and is simply skipped.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class DeleteCallback implements IFindFamilyTask.IStatusCallback {
    final FriendEntry entry;

    final IUserCollectionController.OperationCallback callback;

    final FriendCollectionController controller;

    DeleteCallback(FriendCollectionController controller, FriendEntry entry, IUserCollectionController.OperationCallback callback) {
        this.controller = controller;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onStatus(boolean status) {
        if (status) {
            entry.delete();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onError(new Exception());
            }
        }

    }
}
