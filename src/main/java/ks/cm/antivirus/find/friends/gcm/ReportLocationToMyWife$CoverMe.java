package ks.cm.antivirus.find.friends.gcm;

import android.location.Location;

/**
 * onLocationUpdated gets every raw result; onLocationFound gets only a cached fix that was
 * uploaded at once.
 */
public interface ReportLocationToMyWife$CoverMe {
	void onLocationUpdated(Location location);

	void onLocationFound(Location location);
}
