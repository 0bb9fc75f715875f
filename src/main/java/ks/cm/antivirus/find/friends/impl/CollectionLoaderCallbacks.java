/*
 * Loader callbacks shared by both cursor loaders of a CollectionNotifier. They build one loader
 * for the friends table and one for the friend data table. After skipping each loader's first
 * delivery through the notifier's two flags, they tell every registered collection listener that
 * the data changed. The cursor contents are never read, so a load only serves as a change signal.
 */
package ks.cm.antivirus.find.friends.impl;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class CollectionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	
	final CollectionNotifier notifier;

	CollectionLoaderCallbacks(CollectionNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		CursorLoader loader = null;
		
		// loader 1: friends, loader 2: friend data
		if (id == 1) {
			// A null projection, selection and sort order load every column of every row; any id
			// other than 1 or 2 leaves the loader null.
			loader = new CursorLoader(notifier.context, 
								FriendEntry.CONTENT_URI,
								null, 
								null, 
								null, 
								null);
		} else if (id == 2) {
			loader = new CursorLoader(notifier.context, 
					FriendData.CONTENT_URI,
					null, 
					null, 
					null, 
					null);
		}
		
		if (loader != null) {
			// Throttling makes the loader wait at least 250 ms between reloads, so a burst of
			// content changes yields one reload and one notification.
			loader.setUpdateThrottle(250L);
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		if (loader == null) {
			FamilyLogger.getInstance().logMessage("onLoadFinished() with an empty loader"); 
			return;
		}
		
		int loaderId = loader.getId();
		switch (loaderId) {
		case 1:
		case 2:
			// the first load of each loader is not notified
			if (loaderId == 1) {
				// The break leaves the switch, so the initial load only sets the flag. For
				// example, loader 1's first cursor sets firstLoadDone, and only its second and
				// later cursors reach the listener loop below.
				if (!notifier.firstLoadDone) {
					notifier.firstLoadDone = true;
					break;
				}
			}
			
			if (loaderId == 2) {
				if (!notifier.secondLoadDone) {
					notifier.secondLoadDone = true;
					break;
				}
			}
			
			FamilyLogger.getInstance().logDb("--> Notify Collection Callbacks(" + notifier.collectionListeners.size() + "), cursor loader id: " + loader.getId());
			for (IUserCollectionNotifier.CollectionNotification listener : notifier.collectionListeners) {
				listener.onCollectionChanged();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
}
