package ks.cm.antivirus.find.friends.cloud.task;

/**
 * Reply of an invitation-code check: status, the invitation id (message) and the inviter's
 * display name (detail). Fields stay null until the reply sets them.
 */
public class StatusResult {
    public ResultCode status;

    public String message;

    public String detail;
}
