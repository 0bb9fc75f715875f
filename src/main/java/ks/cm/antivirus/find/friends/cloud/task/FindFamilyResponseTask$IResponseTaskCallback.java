package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyResponseTask$IResponseTaskCallback {
    /**
     * Receives the parsed answer to an invitation response, or null when the request failed.
     */
    void onResponse(final ContactInfo response);
}
