package ks.cm.antivirus.find.friends.interfaces;

/**
 * Operations on users by id, with results delivered through callbacks.
 */
public interface IUserCollectionController {

	/**
	 * Only locateUser returns a handle that can cancel it.
	 */
	public IUserCollectionController$ICancelable locateUser(long id, IUserCollectionController$OperationCallback callback);

	public void refreshUser(long id, IUserCollectionController$OperationCallback callback);

	public void refreshAll(IUserCollectionController$OperationCallback callback);

	public void refreshAllWithRestore(IUserCollectionController$RefreshOperationCallback callback);

	public void updateUserSharing(long userId, boolean sharing, IUserCollectionController$OperationCallback callback);
	
	public void removeUser(long userId, IUserCollectionController$OperationCallback callback);
}
