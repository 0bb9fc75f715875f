/*
 * Turns LoaderNotifier's loader ids into cursor loaders over the friend and friendData paths of a
 * content provider. On each finished load it walks the cursor and calls the matching listener list
 * held by LoaderNotifier.
 */
package ks.cm.antivirus.find.friends.impl;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class NotifierLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	final LoaderNotifier notifier;

	NotifierLoaderCallbacks(LoaderNotifier notifier) {
		this.notifier = notifier;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader loader = null;

		Uri contentUri = Uri.parse("content://com.alterel.security_x86.findmyfamily");

		// Ids 0 and 2 share the friend path, and 1 and 3 share the friendData path; null
		// projection, selection and sort load every column of every row. Any other id yields a
		// null loader.
		switch (id) {
		case 0: // COLLECTION_LOADER_ID
		case 2: // USER_LOADER_ID
			loader = new CursorLoader(notifier.context, Uri.withAppendedPath(contentUri, "friend"),
					null, null, null, null);
			break;
		case 1: // COLLECTION_DATA_LOADER_ID
		case 3: // USER_DATA_LOADER_ID
			loader = new CursorLoader(notifier.context, Uri.withAppendedPath(contentUri, "friendData"),
					null, null, null, null);
			break;
		default:
			loader = null;
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data != null) {
			// Listeners fire once per row: a load of 5 rows calls each collection listener 5
			// times, and an empty cursor calls none.
			while (data.moveToNext()) {
				switch (loader.getId()) {
				case 0: // COLLECTION_LOADER_ID
				case 1: // COLLECTION_DATA_LOADER_ID
					for (IUserCollectionNotifier.CollectionNotification notification : notifier.collectionNotifications) {
						notification.onCollectionChanged();
					}
					break;

				case 2: // USER_LOADER_ID
					// User and location listeners receive the id read from the current row, so
					// each row reports its own friend.
					FriendEntry friend = FriendEntry.fromCursor(data);
					for (IUserCollectionNotifier.UserNotification notification : notifier.friendNotifications) {
						notification.onUserChanged(friend.getId());
					}
					break;

				case 3: // USER_DATA_LOADER_ID
					FriendData friendData = FriendData.fromCursor(data);
					for (IUserCollectionNotifier.UserNotification notification : notifier.locationNotifications) {
						notification.onUserChanged(friendData.getFriendId());
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * No cursor reference is kept here, so there is nothing to release on reset.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
