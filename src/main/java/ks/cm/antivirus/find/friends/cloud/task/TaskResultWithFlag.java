/*
 * Mutable result with a location created up front, a success flag starting false, and a message
 * that starts null.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;

public class TaskResultWithFlag {
    public LocationInfo location = new LocationInfo();
    
    public boolean success = false;
    
    public String message;
}
