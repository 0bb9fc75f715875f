package ks.cm.antivirus.find.friends.interfaces;

/**
 * Returned by locateUser to stop that location request.
 */
public interface IUserCollectionController$ICancelable {
    void cancel();
}
