/*
 * Mutable result pairing a location created up front with a message that starts null.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;

public class TaskResultWithLocation {
    public LocationInfo location = new LocationInfo();
    
    public String message;
}
