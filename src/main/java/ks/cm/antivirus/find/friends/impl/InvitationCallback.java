/*
 * Handles the server's answer to accepting or rejecting an invitation. The inherited handler is
 * built with the friend id and accept flag and processes the response first; only then is the
 * caller told of success. Only the success path is overridden here.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.cloud.task.ContactInfo;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.response.InviteResponseHandler;

class InvitationCallback extends InviteResponseHandler {
    final IUserCollectionController.OperationCallback callback;

    final FriendCollectionController controller;

    InvitationCallback(FriendCollectionController controller, long friendId, boolean isAccept, IUserCollectionController.OperationCallback callback) {
        super(friendId, isAccept);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResponse(ContactInfo invitation) {
        super.onResponse(invitation);
        if (callback != null) {
            callback.onSuccess();
        }
    }

}
