package ks.cm.antivirus.find.friends.interfaces;

/**
 * LoaderNotifier ignores null listeners in every add and remove method.
 */
public interface IUserCollectionNotifier {
	public void addCollectionListener(IUserCollectionNotifier.CollectionNotification notification);

	public void removeCollectionListener(IUserCollectionNotifier.CollectionNotification notification);

	/**
	 * Deprecated; location listeners get the same onUserChanged ids, taken from location rows.
	 */
	@Deprecated
	public void addUserListener(IUserCollectionNotifier.UserNotification notification);

	@Deprecated
	public void removeUserListener(IUserCollectionNotifier.UserNotification notification);

	public void addLocationListener(IUserCollectionNotifier.UserNotification notification);

	public void removeLocationListener(IUserCollectionNotifier.UserNotification notification);

	/**
	 * Carries no detail, so listeners must query again to see what changed.
	 */
	public interface CollectionNotification {
		public void onCollectionChanged();
	}

	/**
	 * The id is the friend id of the changed row.
	 */
	public interface UserNotification {
		public void onUserChanged(long id);
	}
}
