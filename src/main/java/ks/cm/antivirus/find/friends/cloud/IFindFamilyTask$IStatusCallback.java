package ks.cm.antivirus.find.friends.cloud;

/**
 * Reports only whether the call succeeded, with no payload.
 */
public interface IFindFamilyTask$IStatusCallback {
    void onStatus(boolean success);
}
