package ks.cm.antivirus.find.friends.interfaces;

/**
 * Used by refreshAllWithRestore; it has no success method, only errors or a restore offer.
 */
public interface IUserCollectionController$RefreshOperationCallback {
    void onError(Exception e);

    void onRestoreAvailable(IUserCollectionController$IRestoreOperation restore);
}
