package ks.cm.antivirus.find.friends.interfaces;

import android.net.Uri;

/**
 * The local user; requestLocation passes fromUser back through IMe$LocationCallback.
 */
public interface IMe {
	int getRelation();

	String getName();

	Uri getAvatarUri();

	public void requestLocation(IMe$LocationCallback callback, boolean fromUser);
}
