package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyCheckInvitationCodeTask$ICheckInvitationCodeCallback {
    /**
     * Reports the outcome of an invitation-code check as a StatusResult.
     */
    void onResult(final StatusResult result);
}
