package ks.cm.antivirus.find.friends.interfaces;

import ks.cm.antivirus.antitheft.gcm.LocateFailReason;

/**
 * Both methods echo the fromUser flag given to requestLocation.
 */
public interface IMe$LocationCallback {
	void onLocationFailed(ILocation location, boolean fromUser);

	void onLocation(ILocation location, LocateFailReason reason, boolean fromUser);
}
