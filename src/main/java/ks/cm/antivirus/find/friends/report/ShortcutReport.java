/*
 * Holds a shortcut status and a click-action code, which ReportManagerImpl writes as status and
 * click_action; MODE_ONE and MODE_TWO are the constants 1 and 2.
 */
package ks.cm.antivirus.find.friends.report;

public class ShortcutReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_shortcut";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public int status;
    public int clickAction;

    public ShortcutReport(int status, int clickAction)
    {
        this.status = status;
        this.clickAction = clickAction;

    }
}
