package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyRefreshTask$IRequestLocationCallback {
    /**
     * Receives the outcome of a single-peer refresh as a LocationStatusResult.
     */
    void onResult(final LocationStatusResult result);
}
