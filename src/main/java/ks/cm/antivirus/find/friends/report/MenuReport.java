/*
 * Carries the single menu-click code for the menu table.
 */
package ks.cm.antivirus.find.friends.report;

public class MenuReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_menu";
    public int menuClick;

    public MenuReport(int menuClick)
    {
        this.menuClick = menuClick;
    }

}
