/*
 * Returns a new ReportManagerImpl on every call, so no manager state is shared between callers.
 */
package ks.cm.antivirus.find.friends.report;

public class ReportManagerFactory
{
    public static IFindFriendsReportManager create()
    {
        return new ReportManagerImpl();
    }
}
