/*
 * Captures device state for one location report at construction time: locate time, network type,
 * GPS flags, battery plug state and movement. ReportManagerImpl.reportPosition serialises the
 * public fields in a fixed order. Because the constructor queries the system directly, a report
 * reflects the moment it is built, not the moment the location was fixed.
 */
package ks.cm.antivirus.find.friends.report;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.find.friends.location.LocationObserverUtils;
import ks.cm.antivirus.utils.NetworkUtils;

public class PositionReport
{
    //Table for data report
    public static final String TABLE_NAME = "cmsecurity_findfamily_position";
    

    public static int UNSET = -1;

    //Bit flag for service status
    private static int STATUS_FLAG_GPS = 1;
    /**
     * Bit flags combine into service 1, 2 or 3; a result of 0 is replaced by 4 further down.
     */
    private static int STATUS_FLAG_GPS_ACCURACY = 1 << 1;

    //Parameter for data report
    public int service;              //服务状况: 1,2,3,4(GPS:0x01,GPS定位精度只在高精度(GPS)时有效:0x02; 均为0时,使用4)
    public int locateTime;           //定位时间
    public int network;              //网络状况
    public int position;             //位置状态
    public int gps;                  //gps状况
    public int method;               //定位方式
    public int battery;              //插电状态(未插电为0，插电为1)
    public int move;                 //是否在移动
    public int upload;               //上传状态

    private int toLocateSeconds(long n, boolean isCache)
    {
        if (!isCache)
        {
            // Non-cached reports always get 255 whatever the elapsed time; cached ones get whole
            // seconds, e.g. 2500 ms gives 2.
            return 255;
        }

        return (int)(n / 1000);
    }

    public PositionReport(long locateTimeLong, boolean isCache, int mthod, int uplod, Context context)
    {
        this.locateTime = toLocateSeconds(locateTimeLong, isCache);
        this.network = NetworkUtils.getNetworkType(context);
        // Network code 5 is reported as 2, as in LocateReport.
        if (5 == this.network)
        {
            this.network = 2;
        }
        // Position is 2 for a cached location and 1 otherwise.
        this.position = isCache ? 2 : 1;
        this.service = 0;

        if(AntiTheftHelper.isGpsEnabled(context)){
            this.service |= STATUS_FLAG_GPS;
        }
        if(AntiTheftHelper.isHighAccuracyMode(context)){
            this.service |= STATUS_FLAG_GPS_ACCURACY;
        }

        // GPS
        // GPS+精度
        // 给默认值
        // 1,2,3,4
        if(this.service != 0 )
        {
            this.gps = 1;
        }
        else
        {
            // With neither flag set, service is 4 and gps is 0.
            this.service = 4;
            this.gps = 0;
        }

        this.method = mthod;

        // Passing a null receiver returns the sticky battery intent. EXTRA_PLUGGED of 0 gives 0,
        // and any other value, including the -1 default, gives 1. A null intent throws, and the
        // catch also sets 1.
        try
        {
            // plugged == 0 说明未插电, battery 为 0
            this.battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(
                    BatteryManager.EXTRA_PLUGGED, -1) == 0 ? 0 : 1;
        } catch (Exception e)
        {
            this.battery = 1;
        }

        // move is 0 when the device counts as active and 1 otherwise.
        this.move = LocationObserverUtils.isDeviceActive() ? 0 : 1;

        this.upload = uplod;

    }
}
