package ks.cm.antivirus.find.friends.interfaces;

/**
 * All three queries answer with a list of IUser through the same callback type.
 */
public interface IUserCollectionQuerier {

	public void queryAllUsers(IUserCollectionQuerier$ResultCallback callback);

	public void queryUser(long id, IUserCollectionQuerier$ResultCallback callback);

	public void queryAllLocations(IUserCollectionQuerier$ResultCallback callback);
}
