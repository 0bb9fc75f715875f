package ks.cm.antivirus.find.friends.interfaces;

/**
 * The id is the friend id of the changed row.
 */
public interface IUserCollectionNotifier$UserNotification {
	public void onUserChanged(long id);
}
