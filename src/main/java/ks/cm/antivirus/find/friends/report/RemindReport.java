package ks.cm.antivirus.find.friends.report;

/**
 * How the user was offered to remind an invited friend: status, action and the reminding apps
 * shown.
 */
public class RemindReport
{
    public int status;
    public int action;
    public int remindApps;

    public RemindReport(int status, int action, int remindApps)
    {
        this.status = status;
        this.action = action;
        this.remindApps = remindApps;
    }
}
