package ks.cm.antivirus.find.friends.gcm;

import android.location.Location;

import ks.cm.antivirus.antitheft.gcm.ILocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.antitheft.gcm.SystemLocationProvider;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;

/**
 * Feeds LocationFinder results back into the ReportLocationToMyWife thread that owns it.
 */
class WifeLocationCallback implements ILocationProvider.ILocationCallback {
		final ReportLocationToMyWife wife;

		WifeLocationCallback(ReportLocationToMyWife wife) {
			this.wife = wife;
		}

		@Override
		public void onLocation(Location location, boolean cachedLocation) {
			// A cached fix is uploaded at once rather than at the end of the run. Non-cached fixes
			// arrive only through onResult.
			if (cachedLocation) {
                wife.uploadLocation(LocationInfo.fromLocation(location));
                if (wife.callback != null) {
                    wife.callback.onLocationFound(location);
                }
			}
		}

		@Override
		public void onResult(Location location,
							 LocateFailReason failReason,
							 boolean cachedLocation) {
            // Keeps the current best unless isBetterLocation prefers the new one. Setting
            // locationReceived then lets the wait loop in run() exit within about a second.
            // usedCachedLocation reflects only the latest result.
            wife.bestLocation = SystemLocationProvider.isBetterLocation(
					location, wife.bestLocation) ? location
					: wife.bestLocation;
            wife.locationReceived = true;
            wife.usedCachedLocation = cachedLocation;
			if (wife.callback != null) {
				wife.callback.onLocationUpdated(location);
			}
		}
	}
