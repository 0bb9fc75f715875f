/*
 * Asynchronous lookups that all deliver a list of IUser through one ResultCallback, even
 * queryUser, which targets a single id.
 */
package ks.cm.antivirus.find.friends.interfaces;

import java.util.List;

public interface IUserCollectionQuerier {

	public void queryAllUsers(ResultCallback callback);

	public void queryUser(long id, ResultCallback callback);

	public void queryAllLocations(ResultCallback callback);

	public interface ResultCallback {
	    void onResult(List<IUser> result);

	    void onError(Exception e);
	}
}
