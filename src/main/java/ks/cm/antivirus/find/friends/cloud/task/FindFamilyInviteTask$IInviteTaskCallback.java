package ks.cm.antivirus.find.friends.cloud.task;

public interface FindFamilyInviteTask$IInviteTaskCallback {
    /**
     * Reports the outcome of an invite request as an InviteResult.
     */
    void onResult(final InviteResult result);
}
