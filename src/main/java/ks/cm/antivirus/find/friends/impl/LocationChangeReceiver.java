/*
 * Broadcast receiver that, for the location-changed action, passes the friend id from the intent
 * to every active location listener of its CollectionNotifier.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

class LocationChangeReceiver extends BroadcastReceiver {
	
	final CollectionNotifier notifier;

	LocationChangeReceiver(CollectionNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("ks.cm.antivirus.find.friends.db.IFindMyFamilyData.INTENT_LOCATION_CHANGED_NOTIFICATION".equals(intent.getAction())) {
			// The uri extra is used only in the log line below.
			Uri u = (Uri) intent.getParcelableExtra("uri");
			// get friend id
			long friendId = intent.getLongExtra("friendId", -1);
			// notify if friend id is found
			if (friendId > -1) {
				// A missing friendId extra yields -1 and is ignored; only ids of 0 or more reach
				// the listeners.
				FamilyLogger.getInstance().logDb("--> Notify User Location Callbacks(" + notifier.activeUserListeners.size() + "), friendId: " + friendId + ", uri: " + u);
				for (IUserCollectionNotifier.UserNotification listener : notifier.activeUserListeners) {
					listener.onUserChanged(friendId);
				}			
			}
		}
	}
}
