/*
 * Deprecated record of one locate measurement. The constructor reads the network type through
 * NetworkUtils, turns the fetch time into whole seconds and packs the locate duration into a
 * one-byte bucket. ReportManagerImpl.reportLocate sends these three fields.
 */
package ks.cm.antivirus.find.friends.report;

import android.content.Context;

import ks.cm.antivirus.utils.NetworkUtils;

@Deprecated
public class LocateReport
{
    // Table for data report
    public static final String TABLE_NAME = "cmsecurity_findfamily_locate";

    // Parameter for data report
    public int getTime;    // 取得地点的时间
    public byte locateTime;  // 定位时间

    public int network;             // 网络状况

    /**
     * Converts milliseconds to seconds, capped at Integer.MAX_VALUE.
     */
    private int toSeconds(long n)
    {

        long seconds = n / 1000;
        return seconds > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) seconds;
    }

    /**
     * Up to 60 s maps to the second count itself, and 61 to 300 s maps to 61..68 in 30-second
     * steps (90 s gives 61 + 29/30 = 61, 91 s gives 62, 300 s gives 68); up to 600, 1200 and 2000
     * s give 69, 70 and 71, and anything longer gives 72.
     */
    private byte toTimeBucket(long n) {
        long seconds = n / 1000;
        if (seconds <= 60) {
            return (byte) seconds;
        } else if (seconds <= 300) {
            return (byte) (61 + (seconds - 60 - 1) / 30);
        } else if (seconds <= 600) {
            return 69;
        } else if (seconds <= 1200) {
            return 70;
        } else if (seconds <= 2000) {
            return 71;
        } else {
            return 72;
        }
    }

    public LocateReport(long getTime, long locateTimeLong, Context context)
    {
        this.network = NetworkUtils.getNetworkType(context);
        // Network code 5 is reported as 2.
        if (5 == this.network)
        {
            this.network = 2;
        }
        this.getTime = toSeconds(getTime);
        this.locateTime = toTimeBucket(locateTimeLong);
    }
}
