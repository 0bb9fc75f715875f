package ks.cm.antivirus.find.friends.report;

/**
 * A step on the page where an invite code is typed in: status (1 shown, 2 checked, 3 other
 * actions), the action (for example where the page was opened from) and the outcome of the code
 * check.
 */
public class InputInviteReport
{
    public int status;
    public int action;
    public int verifyCode;

    public InputInviteReport(int status, int action, int verifyCode)
    {
        this.status = status;
        this.action = action;
        this.verifyCode = verifyCode;
    }
}
