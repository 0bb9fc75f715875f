/*
 * Carries the action, status and source codes of one invite popup row; note that the constructor
 * takes action before status.
 */
package ks.cm.antivirus.find.friends.report;

public class InvitePopupReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_IMinvitepopup";
    public int status;
    public int action;
    public int source;

    public InvitePopupReport(int action, int status, int source)
    {
        this.status = status;
        this.action = action;
        this.source = source;
    }
}
