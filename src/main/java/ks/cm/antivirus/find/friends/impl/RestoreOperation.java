/*
 * Holds the result of a family-list reconciliation until the caller decides. restore writes the
 * reconciled entries, locations and peers to storage in one restoreFriendList call. cancelRestore
 * only logs and leaves storage untouched. getState counts the reconciled entries, with null
 * counted as 0, and FamilyListCallback offers the operation only when that count is above zero.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RestoreOperation implements IUserCollectionController.IRestoreOperation {
    ArrayList friends;

    ArrayList locations;

    ArrayList peers;

    FriendCollectionController controller;

    RestoreOperation(FriendCollectionController controller, ArrayList friends, ArrayList locations, ArrayList peers) {
        this.controller = controller;
        this.friends = friends;
        this.locations = locations;
        this.peers = peers;
    }

    @Override
    public void restore() {
        FindMyFamilyDataHolder.getData().restoreFriendList(friends, locations, peers);
        FamilyLogger.getInstance().logRestore("Restore operation is completed");
    }

    @Override
    public void cancelRestore() {
        FamilyLogger.getInstance().logMessage("Restore operation is cancelled");
    }

    @Override
    public int getState() {
        return friends == null ? 0 : friends.size();
    }
}
