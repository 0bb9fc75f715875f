/*
 * Holds one item-click statistics row. The shorter constructors chain to the full one, filling
 * clientTime with the current Unix time in seconds and zero for the fields they omit.
 */
package ks.cm.antivirus.find.friends.report;

public class ItemClickReport
{
    // Table for data report
    public static final String TABLE_NAME = "cmsecurity_findfamily";
    public int itemClick = 0;
    public int status = 0;
    public int clientTime = 0;
    public int totalTime = 0;
    public int errorCode = 0;
    public String deviceId = "";

    public ItemClickReport(int itemClick, int status, int clientTime, int totalTime, int errorCode)
    {
        this.itemClick = itemClick;
        this.status = status;
        this.clientTime = clientTime;
        this.totalTime = totalTime;
        this.errorCode = errorCode;
        // Every constructor leaves deviceId empty; it is a public field and can be set afterwards.
        this.deviceId = "";
    }

    /**
     * totalTime is narrowed by an int cast, so values above Integer.MAX_VALUE wrap around.
     */
    public ItemClickReport(int itemClick, int status, long totalTime, int errorCode)
    {
        // clientTime is the current Unix time in seconds, as in the shorter constructors below.
        this(itemClick, status, (int) (System.currentTimeMillis() / 1000), (int) totalTime, errorCode);
    }

    public ItemClickReport(int itemClick, int status, int errorCode)
    {
        this(itemClick, status, (int) (System.currentTimeMillis() / 1000), 0, errorCode);
    }

    public ItemClickReport(int itemClick, int status)
    {
        this(itemClick, status, (int) (System.currentTimeMillis() / 1000), 0, 0);
    }

    public ItemClickReport(int itemClick)
    {
        this(itemClick, 0, (int) (System.currentTimeMillis() / 1000), 0, 0);
    }
}
