package ks.cm.antivirus.find.friends.location;

/**
 * What put a task in the observer's queue: the regular schedule (DEFAULT) or a network change.
 */
public enum LocateTrigger {
    DEFAULT,
    NETWORK
}
