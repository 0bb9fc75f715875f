/*
 * Starts one new background thread per query and lets that thread call the result callback, so
 * callbacks never run on the caller's thread. The data source is fetched once at construction and
 * shared with every query thread through a package field.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.IFindMyFamilyData;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

/**
 * Queries friend collection data on background threads.
 */
public class UserQuerier implements IUserCollectionQuerier {
	private static final String TAG = UserQuerier.class.getSimpleName();
	
	IFindMyFamilyData findMyFamilyData;
	
	UserQuerier() {
		findMyFamilyData = FindMyFamilyDataHolder.getData();
	}
	
	/**
	 * Returns the single instance held by QuerierHolder, which the JVM creates when that class is
	 * first initialized.
	 */
	public static IUserCollectionQuerier getInstance() {
		return QuerierHolder.INSTANCE;		
	}

	@Override
	public void queryUser(long friendId, IUserCollectionQuerier.ResultCallback callback) {
		final long start = System.currentTimeMillis();
		Thread t = new SingleUserQueryThread(this, friendId, start, callback);
		t.start();
	}

	@Override
	public void queryAllUsers(IUserCollectionQuerier.ResultCallback callback) {
		final long start = System.currentTimeMillis();
		Thread t = new AllUsersQueryThread(this, start, callback);
		t.start();		
	}
	
	@Override
	public void queryAllLocations(IUserCollectionQuerier.ResultCallback callback) {
		final long start = System.currentTimeMillis();
		Thread t = new SortedUsersQueryThread(this, start, callback);
		t.start();		
	}
	
}
