package ks.cm.antivirus.find.friends;

/**
 * Which path brought new friend locations; logged when moved friends are notified.
 */
public enum LocationMessageType {
    GcmLocationResponse,
    LocationReport,
    LocationRequestCache,
    RefreshUserLocation,
    RefreshUserLocations
}
