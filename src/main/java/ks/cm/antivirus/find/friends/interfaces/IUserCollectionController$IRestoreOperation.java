package ks.cm.antivirus.find.friends.interfaces;

/**
 * Handed out by onRestoreAvailable; getState reports its state as an int.
 */
public interface IUserCollectionController$IRestoreOperation {
    int getState();

    void restore();

    void cancelRestore();
}
