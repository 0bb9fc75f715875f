package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyLocationTask$IRequestLocationCallback {
    void onResult(final TaskResultWithFlag result);

    /**
     * Called in place of onResult when the request ends in an exception.
     */
    void onError(final Exception e);
}
