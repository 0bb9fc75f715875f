/*
 * Keeps three lists of change listeners, and when one is added asks the LoaderManager for a cursor
 * loader whose NotifierLoaderCallbacks reads those lists back and calls the listeners as rows
 * arrive. Collection listeners start two loaders, and user and location listeners start one each.
 * The package-private fields are shared with NotifierLoaderCallbacks, which reads context to build
 * loaders and reads the lists to fan out results. Removing a listener only drops it from its list;
 * the loaders keep running.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

@Deprecated
public class LoaderNotifier implements IUserCollectionNotifier {

	Context context;
	LoaderManager loaderManager;

	/**
	 * Loader ids; NotifierLoaderCallbacks switches on the same literal values 0 to 3, so changing
	 * one here means changing its case labels too.
	 */
	private static final int COLLECTION_LOADER_ID = 0;
	private static final int COLLECTION_DATA_LOADER_ID = 1;
	private static final int USER_LOADER_ID = 2;
	private static final int USER_DATA_LOADER_ID = 3;

	/**
	 * ArrayLists allow duplicates: a listener added twice is called twice per row, and one remove
	 * drops only one copy.
	 */
	List<IUserCollectionNotifier.CollectionNotification> collectionNotifications = new ArrayList<IUserCollectionNotifier.CollectionNotification>();
	List<IUserCollectionNotifier.UserNotification> locationNotifications = new ArrayList<IUserCollectionNotifier.UserNotification>();
	List<IUserCollectionNotifier.UserNotification> friendNotifications = new ArrayList<IUserCollectionNotifier.UserNotification>();

	public LoaderNotifier(Context context, LoaderManager loaderManager) {
		this.context = context;
		this.loaderManager = loaderManager;
	}

	public static IUserCollectionNotifier create(Context context, LoaderManager loaderManager){
		return new LoaderNotifier(context, loaderManager);
	}
	
	@Override
	public void addCollectionListener(IUserCollectionNotifier.CollectionNotification notification) {
		if (notification != null) {
			collectionNotifications.add(notification);
			// For an id that already has a loader, initLoader reuses it instead of starting
			// another, so later collection listeners join the running loaders.
			loaderManager.initLoader(COLLECTION_LOADER_ID, null,new NotifierLoaderCallbacks(this));
			loaderManager.initLoader(COLLECTION_DATA_LOADER_ID, null, new NotifierLoaderCallbacks(this));
		}
	}

	@Override
	public void removeCollectionListener(IUserCollectionNotifier.CollectionNotification notification) {
		if (notification != null)
			collectionNotifications.remove(notification);
	}

	@Override
	public void addUserListener(IUserCollectionNotifier.UserNotification notification) {
		if (notification != null) {
			friendNotifications.add(notification);
			loaderManager.initLoader(USER_LOADER_ID, null, new NotifierLoaderCallbacks(this));
		}
	}

	@Override
	public void removeUserListener(IUserCollectionNotifier.UserNotification notification) {
		if (notification != null)
			friendNotifications.remove(notification);
	}

	@Override
	public void addLocationListener(IUserCollectionNotifier.UserNotification notification) {
		if (notification != null) {
			locationNotifications.add(notification);
			loaderManager.initLoader(USER_DATA_LOADER_ID, null, new NotifierLoaderCallbacks(this));
		}
	}

	@Override
	public void removeLocationListener(IUserCollectionNotifier.UserNotification notification) {
		if (notification != null)
			locationNotifications.remove(notification);
	}

	/**
	 * Builds text of every column of the current row, each read as a string; the cursor must
	 * already be positioned on a row.
	 */
	private String dumpCursor(Cursor data) {
		String[] cNames = data.getColumnNames();
		StringBuilder sb = new StringBuilder();
		sb.append("cursor data : \n");
		for (String cName : cNames) {
			sb.append(cName + " : ");
			sb.append(data.getString(data.getColumnIndex(cName)) + "\n");
		}
		sb.append("--------\n");
		return sb.toString();
	}

}
