/*
 * Sends a one-time usage report through KInfocClient, stamped with whether ConfigManager is
 * enabled and whether this app is a system or updated system app. The send is recorded in
 * GlobalPref so later calls to reportIfAllowed skip it. reportForced ignores that record.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

public class StatsReporter {
    
    /**
     * Read once at class load, so MobileDubaApplication must already have an instance when
     * StatsReporter is first used.
     */
    private static Context appContext = MobileDubaApplication.getInstance().getApplicationContext();

    public static boolean reportOnStart() {     
        return reportIfAllowed(true);
    }
    
    public static boolean reportIfAllowed(Boolean uiHidden) {
        // Stays true when no report is due
        boolean result = true;
        
        // With uiHidden true, a report needs both not-yet-reported and report-ready; with false,
        // only not-yet-reported. A null uiHidden throws on unboxing.
        boolean allow = uiHidden ? 
                !GlobalPref.getInstance().isInfocReported() && GlobalPref.getInstance().isInfocReportReady() :
                    !GlobalPref.getInstance().isInfocReported();
        if (allow) {
                KInfocClient client = KInfocClient.getInstance(appContext);
                client.setUserFlag(ks.cm.antivirus.config.ConfigManager.getInstance().isEnabled() ? 1 : 0);
                client.setPackageFlag(getPackageFlag(PackageUtils.getAppPackageName()));
                result = client.report();
                // Marked as reported even if report() returned false, so a failed send is not
                // retried by this method.
                GlobalPref.getInstance().setInfocReported();
        }
        
        return result;
    }
    
    public static boolean reportForced() {
        KInfocClient client = KInfocClient.getInstance(appContext);
        client.setUserFlag(ks.cm.antivirus.config.ConfigManager.getInstance().isEnabled() ? 1 : 0);
        client.setPackageFlag(getPackageFlag(PackageUtils.getAppPackageName()));
        boolean ret = client.report();
        // Same send path as reportIfAllowed, but without any GlobalPref check beforehand.
        GlobalPref.getInstance().setInfocReported();
        
        return ret;
    }
    
    public static int getPackageFlag(String pkgName) {
        int sig = 0;
        try {
            PackageInfo info;
            info = appContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            
            // FLAG_SYSTEM is tested first: 1 for system apps, else 2 for updated system apps, else
            // 0. A package that can't be found also gives 0.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                sig = 1;
            } else if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                sig = 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sig;
    }
}
