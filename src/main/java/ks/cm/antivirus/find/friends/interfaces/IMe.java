/*
 * Contract for the local user's relation, name and avatar, and for an asynchronous location
 * request whose outcome arrives through the nested LocationCallback rather than a return value.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.net.Uri;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;

/**
 * The local user; requestLocation passes fromUser back through LocationCallback.
 */
public interface IMe {
	int getRelation();

	String getName();

	Uri getAvatarUri();

	public void requestLocation(LocationCallback callback, boolean fromUser);

	public interface LocationCallback {
		void onLocationFailed(ILocation location, boolean fromUser);

		void onLocation(ILocation location, LocateFailReason reason, boolean fromUser);
	}
}
