package ks.cm.antivirus.find.friends.interfaces;

/**
 * Carries no detail, so listeners must query again to see what changed.
 */
public interface IUserCollectionNotifier$CollectionNotification {
	public void onCollectionChanged();
}
