/*
 * Builds key=value strings joined by & for several kinfoc tables and hands each one to
 * KInfocClient, using the application context from MobileDubaApplication. Most methods only format
 * their arguments and byte codes into one report. The phone-status path reads the three protection
 * switches, the ProtectionChecker count and the ScanListManager virus count. The daily
 * phone-status report and the engine report keep their last-sent time in GlobalPref to limit how
 * often they go out. APK results go through VirusReportThread, which computes a missing signature
 * md5 with computeSignMd5 and then calls reportMonitor on its own thread.
 */
package ks.cm.antivirus.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelnefen.antivirus.AntiVirusFunc;
import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.drarivik.common.kinfoc.KInfocClient;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.api.loophole.ProtectionChecker;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.NetworkUtils;
import ks.cm.antivirus.utils.PackageUtils;

public class CloudReporter {
    public final static byte QUERY_TYPE_NONE = 0;
    public final static byte QUERY_TYPE_URL = 1;
    public final static byte QUERY_TYPE_APK = 2;

    public final static byte ACTION_SCAN = 1;
    public final static byte ACTION_CLEAN = 2;
    public final static byte ACTION_IGNORE = 3;

    public final static byte RESULT_CODE_0 = 0;
    public final static byte RESULT_CODE_1 = 1;
    public final static byte RESULT_CODE_2 = 2;
    public final static byte RESULT_CODE_3 = 3;
    public final static byte RESULT_CODE_4 = 4;
    public final static byte RESULT_CODE_5 = 5;
    public final static byte RESULT_CODE_7 = 7;

    public final static byte NETWORK_NONE = 0;
    public final static byte NETWORK_WIFI = 1;
    public final static byte NETWORK_MOBILE = 2;
    public final static byte NETWORK_OTHER = 3;

    public final static byte SCAN_STAGE_1 = 1;
    public final static byte SCAN_STAGE_2 = 2;
    public final static byte SCAN_STAGE_3 = 3;
    public final static byte SCAN_STAGE_4 = 4;
    public final static byte SCAN_STAGE_5 = 5;
    public final static byte SCAN_STAGE_6 = 6;
    public final static byte SCAN_STAGE_7 = 7;
    public final static byte SCAN_STAGE_8 = 8;
    public final static byte SCAN_STAGE_9 = 9;
    public final static byte SCAN_STAGE_10 = 10;
    public final static byte SCAN_STAGE_11 = 11;
    public final static byte SCAN_STAGE_12 = 12;

    public static final byte RESULT_CODE_15 = 15;
    public static final byte SOURCE_NONE = 0;

    public static final byte RESULT_CODE_16 = 16;
    public static final byte RESULT_CODE_17 = 17;
    public static final byte RESULT_CODE_18 = 18;

    public static final byte ENGINE_TYPE_1 = 1;
    public static final byte ENGINE_TYPE_2 = 2;

    public final static byte SCAN_MODE_1 = 1;
    public final static byte SCAN_MODE_2 = 2;
    public final static byte SCAN_MODE_4 = 4;
    public static final byte SCAN_MODE_5 = 5;
    public static final byte SCAN_MODE_6 = 6;
    public static final byte SCAN_MODE_7 = 7;
    public static final byte SCAN_MODE_8 = 8;
    public final static byte SCAN_MODE_9 = 9;

    public static final byte UPDATE_TYPE_1 = 1;
    public static final byte UPDATE_TYPE_2 = 2;
    public static final byte UPDATE_TYPE_3 = 3;
    public static final byte UPDATE_TYPE_4 = 4;
    public static final byte UPDATE_TYPE_5 = 5;

    public final static byte KIND_0 = 0;
    public final static byte KIND_1 = 1;
    public final static byte KIND_2 = 2;
    public final static byte KIND_3 = 3;
    public final static byte KIND_4 = 4;

    public final static byte LEVEL_0 = 0;
    public final static byte LEVEL_1 = 1;
    public final static byte LEVEL_2 = 2;
    public final static byte LEVEL_3 = 3;
    public final static byte LEVEL_4 = 4;
    public final static byte LEVEL_10 = 10;

    public final static byte ACTION_NONE = 0;
    public final static byte ACTION_SKIP = 1;
    public final static byte ACTION_SHOW = 2;

    public final static byte OPEN_NONE = 0;
    public final static byte OPEN_BROWSER = 1;
    public final static byte OPEN_OTHER = 2;

    /**
     * Nothing is sent when url is null or empty, so only queries with a URL are counted.
     */
    public static void reportCloudQuery(byte queryType, String url,
            byte result, int errCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = MobileDubaApplication.getInstance().getApplicationContext();

        // time_stamp is whole seconds from integer division, so 5,999 ms gives 5; the same errCode
        // fills both errcode and errcode2 below.
        final String timeStamp = String
                .valueOf(System.currentTimeMillis() / 1000);
        final String networkState = InfocCommonUtils
                .getNetworkState(context);

        StringBuilder reportStr = new StringBuilder();
        reportStr.append("querytype=").append(queryType).append("&");
        reportStr.append("url=").append(url).append("&");
        reportStr.append("result=").append(result).append("&");
        reportStr.append("errcode=").append(errCode).append("&");
        reportStr.append("errcode2=").append(errCode).append("&");
        reportStr.append("network_type=").append(InfocCommonUtils.getNetworkType(context)).append("&");
        reportStr.append("network_state=").append(networkState).append("&");
        reportStr.append("time_stamp=").append(timeStamp);
        KInfocClient.getInstance(context).reportData("cmsecurity_cloud_query", reportStr.toString());
        DebugLog.log("cmsecurity_cloud_query", "reportStr:" + reportStr.toString());
    }

    /**
     * Gathers network details for a failed query on the calling thread: it resolves a fixed host
     * through NetworkUtils and reads the first DNS server and the network type and state. It then
     * sends them with both error codes through reportDataNow.
     */
    public static void reportQueryError(String failureErrCode,
            int returnErrCode) {
                Context context = MobileDubaApplication.getInstance().getApplicationContext();
                final String host = "apkquery.vendor.example";
                final String resolvedIp = NetworkUtils.resolveHost(host);
                final String dnsIp = NetworkUtils.getDns1();
                final int networkType = InfocCommonUtils
                        .getNetworkType(context);
                final String networkState = InfocCommonUtils
                        .getNetworkState(context);
                final String timeStamp = String
                        .valueOf(System.currentTimeMillis() / 1000);

                StringBuilder reportStr = new StringBuilder();
                reportStr.append("dns_ip=").append(dnsIp).append("&");
                reportStr.append("resolved_ip=").append(resolvedIp).append("&");
                reportStr.append("failure_err_code=").append(failureErrCode).append("&");
                reportStr.append("return_err_code=").append(returnErrCode).append("&");
                reportStr.append("network_type=").append(networkType).append("&");
                reportStr.append("network_state=").append(networkState).append("&");
                reportStr.append("time_stamp=").append(timeStamp);
                DebugLog.log("cmsecurity_query_error", "reportStr:" + reportStr.toString());
                KInfocClient.getInstance(context).reportDataNow("cmsecurity_query_error", reportStr.toString());
   }

    /**
     * 上报主界面点击
     * @param clickType
     */
    public static void reportMainPageStatus(byte clickType) {
        // The status code is recomputed on every click by getPhoneStatusCode, which repeats the
        // protection, ProtectionChecker and virus-count reads of the daily report.
        CloudReporter.reportMainPageClick(clickType, CloudReporter.getPhoneStatusCode());
    }
    
    public static void reportMainPageClick(byte clickType,
            byte status) {
        // Both byte codes are written as given, with no range check.
        StringBuilder reportStr = new StringBuilder();
        reportStr.append("clicktype=").append(clickType).append("&");
        reportStr.append("status=").append(status);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
                .reportData("cmsecurity_mainpage_click", reportStr.toString());
        DebugLog.log("cmsecurity_mainpage_click", reportStr.toString());
    }

    /**
     * phone status daily report
     *
     */
    public static synchronized void reportPhoneStatusDaily() {
        // Because the method is static synchronized, the due check and the timestamp write at the
        // end happen as one step, so two concurrent callers can't both pass isPhoneStatusDue and
        // send twice. The time is saved only after reportPhoneStatus returns, so if sending
        // throws, the next call tries again.
        if (CloudReporter.isPhoneStatusDue()) {
            short vulnerabilityCount = 0;
            // protections that are switched off
            short protectionCount = 0;
            // Each of the three switches that is off adds one, so protectionCount ranges from 0 to
            // 3.
            if (!GlobalPref.getInstance().isFirstProtectionEnabled()) {
                protectionCount++;
            }
            if (!GlobalPref.getInstance().isSecondProtectionEnabled()) {
                protectionCount++;
            }
            if (!GlobalPref.getInstance().isThirdProtectionEnabled()) {
                protectionCount++;
            }
            // vulnerabilityCount takes the value of ProtectionChecker.countEnabled; the zero it
            // was declared with is never reported.
            vulnerabilityCount = (short) (new ProtectionChecker()).countEnabled();

            // clearVirusNames runs right before virusCount both here and in getPhoneStatusCode, so
            // both paths read the count the same way.
            ScanListManager.getInstance().clearVirusNames();
            final short virusCount = (short) (ScanListManager
                    .getInstance().virusCount());

            boolean bSwitchOn = AntiTheftHelper
                    .isGcmEnabled(MobileDubaApplication.getInstance().getApplicationContext());
            CloudReporter.reportPhoneStatus(virusCount, vulnerabilityCount,
                    protectionCount, bSwitchOn);
            // This time, saved only after a send, is what isPhoneStatusDue compares against on the
            // next call.
            GlobalPref.getInstance().setLastPhoneStatusReportTime(System.currentTimeMillis());
        }
    }

    public static void reportScan(boolean isFirstTime, boolean isFinishScan,
            long scanTime, int installedAppCount, int systemAppCount,
            byte unsafeType, String virusName, String signMd5, String softName,
            String appName, String pkg,  byte resolveType, byte resolveWay, int virusType, byte dataFrom, byte finishScan) {
        // A missing signature md5 is computed here on the calling thread, and only when softName
        // is non-empty. computeSignMd5 uses pkg if it is non-empty, otherwise the source dir of
        // softName.
        if (!TextUtils.isEmpty(softName) && TextUtils.isEmpty(signMd5)) {
            signMd5 = computeSignMd5(pkg, softName);
        }

        StringBuilder reportStr = new StringBuilder();
        // Both booleans are inverted in the report: true is sent as 0 and false as 1.
        reportStr.append("firsttime=").append(isFirstTime ? 0 : 1).append("&");
        reportStr.append("finishscan=").append(isFinishScan ? 0 : 1)
                .append("&");
        // Integer division by 1000 drops the remainder, so a scanTime of 2,999 gives 2.
        reportStr.append("scantime=").append(scanTime / 1000).append("&");
        reportStr.append("inst_app_count=").append(installedAppCount)
                .append("&");
        reportStr.append("syst_app_count=").append(systemAppCount).append("&");
        reportStr.append("unsafetype=").append(unsafeType).append("&");
        // A null string leaves an empty value but keeps its key, so every report has the same list
        // of fields.
        reportStr.append("virusname=");
        if (virusName != null) {
            reportStr.append(virusName);
        }
        reportStr.append("&");

        reportStr.append("signmd5=");
        if (signMd5 != null) {
            reportStr.append(signMd5);
        }
        reportStr.append("&");

        reportStr.append("softname=");
        if (softName != null) {
            reportStr.append(softName);
        }
        reportStr.append("&");

        reportStr.append("appname=");
        if (appName != null) {
            reportStr.append(appName);
        }
        reportStr.append("&");

        reportStr.append("resolvetype=").append(resolveType).append("&");
        reportStr.append("resolveway=").append(resolveWay).append("&");
        reportStr.append("virustype=").append(virusType).append("&");
        reportStr.append("datafrom=").append(dataFrom).append("&");
        // finishscan2 carries the byte argument finishScan unchanged, apart from the inverted
        // isFinishScan value written earlier.
        reportStr.append("finishscan2=").append(finishScan);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
                .reportData("cmsecurity_scan", reportStr.toString());
        DebugLog.log("cmsecurity_scan", reportStr.toString());
    }

    public static void reportScanJunkItem(boolean firstScan, byte junkType,
            String junkSize, long scanTime) {

        // cm_exist is 1 when the package checked by AppUtils.isPackageInstalled is installed and 0
        // otherwise; the check runs on every call.
        boolean alteRelExist = AppUtils.isPackageInstalled("com.alterel.mguard");

        StringBuilder reportStr = new StringBuilder();
        // first_scan is inverted as in reportScan, but scan_time is sent as given and is not
        // divided by 1000.
        reportStr.append("first_scan=").append(firstScan ? 0 : 1).append("&");
        reportStr.append("junk_type=").append(junkType).append("&");
        reportStr.append("junk_size=").append(junkSize).append("&");
        reportStr.append("scan_time=").append(scanTime).append("&");
        reportStr.append("cm_exist=").append(alteRelExist ? 1 : 0);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
                .reportDataNow("cmsecurity_scan_junk_item", reportStr.toString());

        DebugLog.log("cmsecurity_scan_junk_item", reportStr.toString());

    }

    public static void reportCleanJunkItem(boolean firstScan, byte action,
            byte junkType, String junkSize, long scanTime,
            byte checked) {
        StringBuilder reportStr = new StringBuilder();

        // first_scan again sends true as 0; action, junkType and checked are caller byte codes
        // passed through unchanged.
        reportStr.append("first_scan=").append(firstScan ? 0 : 1).append("&");
        reportStr.append("action=").append(action).append("&");
        reportStr.append("junk_type=").append(junkType).append("&");
        reportStr.append("junk_size=").append(junkSize).append("&");
        reportStr.append("scan_time=").append(scanTime).append("&");
        reportStr.append("checked=").append(checked);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
                .reportDataNow("cmsecurity_clean_junk_item", reportStr.toString());

        DebugLog.log("cmsecurity_clean_junk_item", reportStr.toString());

    }

    public static void reportApkResult(IApkResult apkResult, byte resolveType) {
        // A null apkResult sends nothing.
        if (apkResult != null) {
            DataInterface.IVirusData dv = apkResult.getVirusData();
            boolean isVirus = dv != null && dv.isLowRisk();
            boolean isAdware = apkResult.isAdware();
            // appType is KIND_2 when virus data exists and isLowRisk is true, KIND_3 when that
            // fails but isAdware is true, and KIND_1 otherwise. For example, null virus data on an
            // adware result gives KIND_3.
            byte appType = isVirus ? KIND_2 : (isAdware ? KIND_3 : KIND_1);

            // The package name goes in as softName, the label as appName and the digest in the
            // sourceDir slot. VirusReportThread passes that slot to computeSignMd5 as its first
            // input, and the send happens on that new thread.
            CloudReporter.startVirusReport(appType, 
                    dv == null ? null : dv.getVirusName(),
                    apkResult.getSignMd5(), apkResult.getPackageName(),
                    apkResult.getLabel(), apkResult.getDigest(), resolveType);
        }
    }

    /**
     * @param updateType 参考上面定义的常量
     */
    public static void reportEngineUpdate(int updateType) {
        // update once at most per day
        if (updateType == UPDATE_TYPE_2) {
            // Only type 2 is throttled, against a window of 86,400,000 ms: a type 2 call 23 hours
            // after the last one returns early, while one at 25 hours is sent.
            if (System.currentTimeMillis() - GlobalPref.getInstance().getLastEngineReportTime() < 24 * 3600
                    * 1000L) {
                return;
            }
        }
        int engineType;
        // eng_type is 3 when the stored engine update time is zero or less; otherwise it is 2 if
        // the local engine is enabled and 1 if not.
        if (GlobalPref.getInstance().getEngineUpdateTime() > 0) {
            if (GlobalPref.getInstance().isLocalEngineEnabled()) {
                engineType = 2;
            } else {
                engineType = 1;
            }
        } else {
            engineType = 3;
        }
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).reportDataNow("cmsecurity_eng",
                "up_type=" + updateType + "&eng_type=" + engineType + "&ver=1");
        // The throttle time is updated only for type 2 and only after sending, so other types
        // never reset the window.
        if (updateType == UPDATE_TYPE_2) {
            GlobalPref.getInstance().updateLastEngineReportTime();
        }
    }

    private static void reportPhoneStatus(short virusCount, short vulnerabilityCount, short protectionCount, Boolean bSwitchOn) {
        short lastScan = 0;
        int status = 1;
        long lastTime = GlobalPref.getInstance().getLastScanTime();
        // status is 4 when no scan time is recorded. It is 2 when the virus count or the
        // ProtectionChecker count is above zero, 3 when both are zero but some protection is off,
        // and 1 otherwise.
        if (lastTime <= 0) {
            status = 4;
            lastScan = 0;
        } else if (virusCount <= 0 && vulnerabilityCount <= 0) {
            if (protectionCount > 0) {
                status = 3;
            } else {
                status = 1;
            }
            
        } else {
            status = 2;
        }
        // days since the last scan, counting from 1
        long now = System.currentTimeMillis() - lastTime;
        // Partial days round down and then one is added: 30 hours is 108,000,000 ms, divided by
        // 86,400,000 gives 1, so last_scan is 2. With no scan, or a last scan time that is not in
        // the past, it stays 0.
        if (lastTime > 0 && now > 0) {
            lastScan = (short) (now / (86400 * 1000) +1);
        }
        StringBuilder reportStr = new StringBuilder();
        reportStr.append("status=").append(status).append("&");
        reportStr.append("virus=").append(virusCount).append("&");
        reportStr.append("vulnerability=").append(vulnerabilityCount).append("&");
        reportStr.append("protection=").append(protectionCount).append("&");
        reportStr.append("last_scan=").append(lastScan).append("&");
        // bSwitchOn is a boxed Boolean that is unboxed here; reportPhoneStatusDaily passes it from
        // a primitive boolean.
        reportStr.append("gcm=").append(bSwitchOn ? 1 : 0);
        KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext())
                .reportData("cmsecurity_phone_status", reportStr.toString());
    }

    /**
     * status code reported with main page clicks
     * @return
     */
    private static byte getPhoneStatusCode() {
        // Repeats the counting and status rules of reportPhoneStatus without sending anything, so
        // a change to those rules has to be made in both places.
        short protectionCount = 0;
        if (!GlobalPref.getInstance().isFirstProtectionEnabled()) {
            ++protectionCount;
        }
        if (!GlobalPref.getInstance().isSecondProtectionEnabled()) {
            ++protectionCount;
        }
        if (!GlobalPref.getInstance().isThirdProtectionEnabled()) {
            ++protectionCount;
        }
        short vulnerabilityCount = 0;
        vulnerabilityCount = (short) (new ProtectionChecker()).countEnabled();
        ScanListManager.getInstance().clearVirusNames();
        final short virusCount = (short) (ScanListManager
                .getInstance().virusCount());

        int status = 1;
        long lastTime = GlobalPref.getInstance().getLastScanTime();
        if (lastTime <= 0) {
            status = 4;
        } else if (virusCount <= 0 && vulnerabilityCount <= 0) {
            if (protectionCount > 0) {
                status = 3;
            } else {
                status = 1;
            }
        } else {
            status = 2;
        }


        // status is always 1 to 4, so the cast to byte keeps its value.
        return (byte) status;
    }
    

    private static boolean isPhoneStatusDue() {
        long lastReport = GlobalPref.getInstance().getLastPhoneStatusReportTime();
        // A report is due when none was ever recorded (stored value 0) or when more than 24 hours
        // have passed. At exactly 86,400,000 ms since the last report, it is still not due.
        return ((0 != lastReport) && (System.currentTimeMillis() - lastReport) <= 24 * 60 * 60 * 1000L) ? false
                : true;
    }

    private static void startVirusReport(byte type, String virusName, String md5, String softName,
            String appName, String sourceDir, byte optType) {
        // A new thread starts on every call, so the signature computation and the send run off the
        // caller's thread.
        new VirusReportThread(md5, sourceDir, softName, type, virusName, appName, optType).start();
    }

    static void reportMonitor(byte appType, String virusName, String signMd5, String softName,
            String appName, byte resolveType) {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        String installedFrom = "";
        // install_source stays empty when softName is null, the PackageManager is null or the
        // lookup throws. The exception is ignored so the report is still sent.
        if (softName != null && pm != null) {
            try {
                installedFrom = pm.getInstallerPackageName(softName);
            } catch (Exception ex) {
                // unnecessary to handle
            }
        }

        StringBuilder reportStr = new StringBuilder();
        reportStr.append("apptype=").append(appType).append("&");
        reportStr.append("virusname=");
        if (virusName != null) {
            reportStr.append(virusName);
        }
        reportStr.append("&");

        reportStr.append("signmd5=");
        if (signMd5 != null) {
            reportStr.append(signMd5);
        }
        reportStr.append("&");

        reportStr.append("softname=");
        if (softName != null) {
            reportStr.append(softName);
        }
        reportStr.append("&");

        reportStr.append("appname=");
        if (appName != null) {
            reportStr.append(appName);
        }
        reportStr.append("&");
        reportStr.append("resolvetype=").append(resolveType).append("&");
        reportStr.append("install_source=").append(installedFrom).append("&");
        reportStr.append("ver=1");

        KInfocClient.getInstance(context).reportData("cmsecurity_monitor", reportStr.toString());
    }

    static String computeSignMd5(String pkg, String softName) {
        // pkg is the input when non-empty; otherwise the source dir of softName from PackageUtils
        // is used. Either way, the result goes to AntiVirusFunc.getSignMd5. Both reportScan and
        // VirusReportThread rely on this method.
        String md5 = pkg;
        if (TextUtils.isEmpty(md5)) {
            md5 = PackageUtils
                    .getPackageSourceDir(softName);
        }
        return AntiVirusFunc.getSignMd5(md5);
    }

}
