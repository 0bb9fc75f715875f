/*
 * Watches the friends and friend-data tables through two cursor loaders and a location broadcast,
 * and calls the matching listener set when something changes. The loader callbacks and the
 * broadcast receiver each hold this object and read its listener sets and first-load flags
 * directly, so those fields are shared package state. Loaders start from the constructor, and the
 * receiver is registered only while at least one location listener is present.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.app.LoaderManager;

import java.util.HashSet;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * Dispatch Data Change callback if any change is detected.
 */
public class CollectionNotifier implements IUserCollectionNotifier {

	private static final int MAX_COLLECTION_LOADER_ID	= 1;	// Friends
	private static final int SECOND_LOADER_ID			= 2;	// Friend Data
	
	Context context;
	LoaderManager loaderManager;
	
	/**
	 * Listeners are kept in hash sets, so adding the same listener twice keeps one entry and it is
	 * notified once.
	 */
	HashSet<IUserCollectionNotifier.CollectionNotification> collectionListeners = new HashSet<IUserCollectionNotifier.CollectionNotification>();
	HashSet<IUserCollectionNotifier.UserNotification> userListeners = new HashSet<IUserCollectionNotifier.UserNotification>();
	HashSet<IUserCollectionNotifier.UserNotification> activeUserListeners = new HashSet<IUserCollectionNotifier.UserNotification>();
	/**
	 * Set by CollectionLoaderCallbacks on each loader's first delivery, which is then not
	 * forwarded to listeners.
	 */
	boolean firstLoadDone = false;
	boolean secondLoadDone = false;
	
	
	private final BroadcastReceiver locationReceiver = new LocationChangeReceiver(this);
	
	private final CollectionLoaderCallbacks loaderCallbacks = new CollectionLoaderCallbacks(this);
	
	public static IUserCollectionNotifier create(Context context, LoaderManager lm) {
		return new CollectionNotifier(context, lm);
	}
	
	public CollectionNotifier(Context context, LoaderManager lm) {
		this.context = context;
		this.loaderManager = lm;
		// Field initializers run before the constructor body, so loaderCallbacks is already
		// non-null when registerLoaders() passes it to initLoader.
		registerLoaders();
	}

	private void registerLoaders() {
		loaderManager.initLoader(MAX_COLLECTION_LOADER_ID, null, loaderCallbacks);
		loaderManager.initLoader(SECOND_LOADER_ID, null, loaderCallbacks);
	}
	
	@Override
	public void addCollectionListener(IUserCollectionNotifier.CollectionNotification listener) {
		if (listener != null) {
			collectionListeners.add(listener);
		}
	}

	@Override
	public void removeCollectionListener(IUserCollectionNotifier.CollectionNotification listener) {
		if (listener != null) {
			collectionListeners.remove(listener);
		}
	}

	@Override
	public void addUserListener(IUserCollectionNotifier.UserNotification listener) {
	}

	@Override
	public void removeUserListener(IUserCollectionNotifier.UserNotification listener) {
	}

	@Override
	public void addLocationListener(IUserCollectionNotifier.UserNotification listener) {
		if (listener != null) {
			// The receiver is registered only when the first listener arrives, and later listeners
			// share it, so it is registered at most once while the set is non-empty.
			if (activeUserListeners.size() == 0) {
				// register broadcast
				context.registerReceiver(locationReceiver, new IntentFilter("ks.cm.antivirus.find.friends.db.IFindMyFamilyData.INTENT_LOCATION_CHANGED_NOTIFICATION"));
			}
			activeUserListeners.add(listener);
		}
	}

	@Override
	public void removeLocationListener(IUserCollectionNotifier.UserNotification listener) {
		if (listener != null) {
			activeUserListeners.remove(listener);
			// This branch is also reached when an unknown listener is removed while none are
			// active. unregisterReceiver then throws for a receiver that is not registered, and
			// the empty catch absorbs that.
			if (activeUserListeners.size() == 0) {
				try {
					context.unregisterReceiver(locationReceiver);
				} catch (Exception ex) {
				}
			}
		}
	}
	
}
