/*
 * Mutable result with a location that is created up front and so never starts null, and a success
 * flag starting false.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;

public class LocationStatusResult {
    public LocationInfo location = new LocationInfo();
    
    public boolean success = false;
}
