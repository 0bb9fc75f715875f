package ks.cm.antivirus.find.friends.interfaces;

/**
 * Outcome of one operation; the impl classes skip it when it is null.
 */
public interface IUserCollectionController$OperationCallback {
    void onSuccess();

    void onError(Exception e);
}
