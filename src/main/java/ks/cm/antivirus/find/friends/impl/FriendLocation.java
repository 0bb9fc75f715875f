/*
 * Adapts a cloud LocationInfo, together with the name and guid of the inviter it came with, to the
 * ILocation interface. Coordinates, accuracy and time are read straight from the wrapped
 * LocationInfo, which updateTargets also changes in place. getStatus decides the location's source
 * by looking for a stored nearby marker.
 */
package ks.cm.antivirus.find.friends.impl;

import android.location.Location;

import java.util.HashSet;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.NearbyState;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.LocationStatus;
import ks.cm.antivirus.main.MobileDubaApplication;

public class FriendLocation implements ILocation {

	static public ILocation ofLocation(Location location, String inviterName, String inviterGuid) {
		// Converts the Android Location to a LocationInfo first, so both factories end up wrapping
		// the same type.
		return new FriendLocation(LocationInfo.fromLocation(location), inviterName, inviterGuid);
	}
	
	static public ILocation ofCloudLocation(LocationInfo location, String inviterName, String inviterGuid) {
		return new FriendLocation(location, inviterName, inviterGuid);
	}
	
	private final LocationInfo cloudLocation;
	private final String inviterName;
	private final String inviterGuid;
	
	private FriendLocation(LocationInfo location, String inviterName, String inviterGuid) {
		this.cloudLocation = location;
		this.inviterName = inviterName;
		this.inviterGuid = inviterGuid;
	}
	
	@Override
	public double getLatitude() {
		return cloudLocation.latitude;
	}

	@Override
	public double getLongitude() {
		return cloudLocation.longitude;
	}

	@Override
	public float getAccuracy() {
		return cloudLocation.accuracy;
	}

	@Override
	public long getTime() {
		return cloudLocation.lastUpdate.getTime();
	}

	@Override
	public void updateTargets(String connectedSsid, HashSet<String> scanningSsids) {
		if (cloudLocation != null) {
			cloudLocation.connectedSsid = connectedSsid;
			if (scanningSsids != null) {
				// A shallow copy is stored, so later changes to the caller's set do not reach this
				// location. A null set keeps the previous scanned SSIDs, while the connected SSID
				// is always overwritten, even with null.
				cloudLocation.scannedSsids = (HashSet<String>) scanningSsids.clone();
			}
		}
	}

	@Override
	public LocationStatus getStatus() {
		NearbyState ns = FindFriendsUtils.lookupMarkerForLocation(MobileDubaApplication.getInstance(), cloudLocation);
		// assemble LocationStatus
		LocationStatus st = new LocationStatus();
		// With no marker, the source is the inviter guid and fromCache is false; with a marker
		// that has a friend, the source is that friend's data2 and fromCache is true.
		if (ns == null || ns.friend == null) {
			// no marker found for the location
			st.source = inviterGuid;
			st.fromCache = false;
		} else {
			st.source = ns.friend.getData2();
			st.fromCache = true;
		}
		return st;
	}

	@Override
	public Location getLocation() {
		return cloudLocation.toLocation();
	}
	
	@Override
	public LocationInfo getCloudLocation() {
		return cloudLocation;
	}
	
	@Override
	public String toString() {
		return (cloudLocation != null) ? cloudLocation.toString() : super.toString();
	}

}
