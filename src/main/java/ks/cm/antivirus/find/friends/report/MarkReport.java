/*
 * Holds a marked address and a notify flag; ReportManagerImpl URL-encodes the address before
 * sending it.
 */
package ks.cm.antivirus.find.friends.report;

public class MarkReport
{
    public static final String TABLE_NAME = "cmsecurity_findfamily_mark";
    public String address;
    public boolean notify;

    public MarkReport(String address, boolean notify)
    {
        this.address = address;
        this.notify = notify;

    }
}
