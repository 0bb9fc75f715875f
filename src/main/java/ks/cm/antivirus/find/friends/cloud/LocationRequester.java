/*
 * Sends location-refresh requests for friends and decides when an earlier request has lapsed,
 * reading each entry's request flag as a millisecond timestamp, or -1 for none.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.content.Context;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.main.GlobalPref;

public class LocationRequester {

	public static boolean isExpired(final FriendEntry entry) {
		// 10*60*1000 is 600,000 ms: a flag stamped 600,001 ms ago counts as expired, while one
		// stamped 599,999 ms ago does not.
		return entry.getLocationRequestFlag() == -1 || System.currentTimeMillis() - entry.getLocationRequestFlag() > 10*60*1000;
	}

	public static void sendLocationRequest2(FriendEntry entry, final Context context) {
		if (entry == null) {
			// Thrown before the try block, so unlike later failures it reaches the caller; an id
			// lookup that yields null ends here too.
			throw new IllegalArgumentException();
		}

		try {
			final String signature = GlobalPref.getInstance().getFindFriendDeviceId();
			IFindPeerService proxy = FindPeerServiceImpl.create(context);
			proxy.refreshLocation(signature, entry.getInvitationId(), new LocationRefreshCallback(entry));
		} catch(Exception e) {
			FamilyLogger.getInstance().logError("sendLocationRequest()", e);
		}
	}

	public void requestLocationById(long id, final Context context) {
		FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(id);
		sendLocationRequest2(entry, context);
	}
}
