package ks.cm.antivirus.find.friends.cloud.task;

/**
 * Reply of an invite request. As FindFamilyInviteTask.parseInviteResponse fills it, deviceId
 * holds the reply's invitation_id and invitationId the given iid or else the reply's device_id.
 */
public class InviteResult {
    public String invitationId;

    public String deviceId;

    public boolean accepted = false;
}
