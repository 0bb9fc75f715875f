package ks.cm.antivirus.find.friends;

/**
 * Whose location an address is looked up for: this device's own (MY_LOCATION), a friend's shown
 * on the map (HER_LOCAITON) or a background lookup (NONE). Only the first two are reported.
 */
public enum LocationSource {
    NONE,
    MY_LOCATION,
    HER_LOCAITON
}
