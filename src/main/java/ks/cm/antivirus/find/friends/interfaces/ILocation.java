/*
 * Read-only view of a position in both Android Location and cloud LocationInfo form, with
 * coordinates, accuracy, time and status; updateTargets is its one mutator.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.location.Location;

import java.util.HashSet;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;

public interface ILocation {

	public Location getLocation();

	public LocationInfo getCloudLocation();

	public double getLatitude();

	public double getLongitude();

	public float getAccuracy();

	public long getTime();

	public LocationStatus getStatus();

	public void updateTargets(String source, HashSet<String> target);
}
