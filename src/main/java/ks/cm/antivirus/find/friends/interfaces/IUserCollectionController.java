/*
 * Operations on users by id that report their outcome asynchronously through a callback instead of
 * a return value; only locateUser returns a handle, an ICancelable, for stopping the request.
 */
package ks.cm.antivirus.find.friends.interfaces;

public interface IUserCollectionController {

	public ICancelable locateUser(long id, OperationCallback callback);

	public void refreshUser(long id, OperationCallback callback);

	public void refreshAll(OperationCallback callback);

	/**
	 * RefreshOperationCallback has no success method; instead it may hand over an
	 * IRestoreOperation that the caller can run or cancel.
	 */
	public void refreshAllWithRestore(RefreshOperationCallback callback);

	public void updateUserSharing(long userId, boolean sharing, OperationCallback callback);
	
	public void removeUser(long userId, OperationCallback callback);

	public interface OperationCallback {
	    void onSuccess();

	    void onError(Exception e);
	}

	public interface RefreshOperationCallback {
	    void onError(Exception e);

	    void onRestoreAvailable(IRestoreOperation restore);
	}

	public interface ICancelable {
	    void cancel();
	}

	public interface IRestoreOperation {
	    int getState();

	    void restore();

	    void cancelRestore();
	}
}
