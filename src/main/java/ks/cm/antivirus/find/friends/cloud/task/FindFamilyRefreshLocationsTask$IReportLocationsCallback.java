package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyRefreshLocationsTask$IReportLocationsCallback {

    /**
     * ret is the single success flag for a location report.
     */
    void onResult(boolean ret);
}
