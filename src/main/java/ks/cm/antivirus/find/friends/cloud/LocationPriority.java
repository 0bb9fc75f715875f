package ks.cm.antivirus.find.friends.cloud;

/**
 * Two levels are defined, with NORMAL below HIGH.
 */
public enum LocationPriority {
    NORMAL, HIGH
}
