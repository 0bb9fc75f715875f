/*
 * Registers listeners for changes: collection listeners get a bare signal, while user and location
 * listeners get the id of the affected user. Each add has a matching remove that takes the same
 * instance.
 */
package ks.cm.antivirus.find.friends.interfaces;

public interface IUserCollectionNotifier {
	public void addCollectionListener(CollectionNotification notification);

	public void removeCollectionListener(CollectionNotification notification);

	@Deprecated
	public void addUserListener(UserNotification notification);

	@Deprecated
	public void removeUserListener(UserNotification notification);

	public void addLocationListener(UserNotification notification);

	public void removeLocationListener(UserNotification notification);

	public interface CollectionNotification {
		public void onCollectionChanged();
	}

	public interface UserNotification {
		public void onUserChanged(long id);
	}
}
