/*
 * Receives the server's reply to a family-list refresh and decides whether the caller is offered a
 * restore. It logs the counts first. It then acts only when the reply's time is newer than the
 * stored one: it stores that time, asks the controller to build a RestoreOperation, and passes it
 * on when it holds at least one entry. Every other outcome reaches the caller, if any, as onError.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.task.FamilyNamePair;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyListTask;
import ks.cm.antivirus.find.friends.cloud.task.RelationInfo;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.main.GlobalPref;

class FamilyListCallback implements FindFamilyListTask.IRequestListCallback {
    final IUserCollectionController.RefreshOperationCallback callback;

    final FriendCollectionController controller;

    FamilyListCallback(FriendCollectionController controller, IUserCollectionController.RefreshOperationCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(List<RelationInfo> families, ArrayList<TaskResultWithLocation> locations,
            ArrayList<FamilyNamePair> peers, long lastRefreshTime) {
        StringBuilder report = new StringBuilder();
        report.append("friend list: ");
        // A null list is logged as a count of 0 rather than failing.
        report.append(families != null ? families.size() : "0");
        report.append(", locations: ");
        report.append(locations != null ? locations.size() : "0");
        FamilyLogger.getInstance().logFriendList(report.toString());
        // Only a strictly newer time goes on: with a stored time of 100, a reply of 100 or less
        // goes to onError with an empty Exception. The time is stored before building, so it stays
        // advanced even if building throws.
        if (lastRefreshTime > GlobalPref.getInstance().getFindMyFamilyListLastModified()) {
            GlobalPref.getInstance().setFindMyFamilyListLastModified(lastRefreshTime);
            try {
                IUserCollectionController.IRestoreOperation op = controller.buildRestoreOperation(families, locations, peers);
                int friendCount = op.getState();
                // getState is the number of reconciled entries; zero means nothing changed, which
                // reaches the caller as the error "Nothing restored" instead of a restore.
                if (callback != null && friendCount > 0) {
                    callback.onRestoreAvailable(op);
                }
                if (callback != null && friendCount <= 0) {
                    callback.onError(new Exception("Nothing restored"));
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("refreshCollection", e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        } else if (callback != null) {
            callback.onError(new Exception());
        }
    }
}
