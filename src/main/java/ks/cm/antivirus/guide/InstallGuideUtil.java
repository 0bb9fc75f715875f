/*
 * Decides whether the install guide may appear as a dialog or a notification, and whether this
 * device is sampled into the uninstall, memory and scan monitors. Either guide channel needs both
 * package pairs to be absent. Each channel is rate-limited by a count and a last-shown time kept
 * in GlobalPref: at most three shows, each more than three days after the previous one. Any
 * installation check that finds a package stops the MemoryMonitor singleton. Sampling compares the
 * last digit of the device id with a value from CloudPushSwitch.
 */
package ks.cm.antivirus.guide;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.CloudPushSwitch;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.AppUtils;

public class InstallGuideUtil {
    /**
     * 72 hours is 259,200,000 ms, which fits in an int. It is compared with a long difference of
     * timestamps, so no overflow occurs.
     */
    private static final  int THREE_DAYS_MS = 72 * 60 * 60 * 1000 ;
    /**
     * 24 hours is 86,400,000 ms; isRecentlyChecked uses it as its window.
     */
    public static final  int ONE_DAY_MS = 1000 * 60 * 60 * 24;
    
    private static final String BATTERY_DOCTOR_EN_PKG = "com.drarivik.kbatterydoctor_en";
    private static final String BATTERY_DOCTOR_PKG = "com.drarivik.kbatterydoctor";

    private static final String MGUARD_PKG = "com.alterel.mguard";
    private static final String MGUARD_CN_PKG = "com.alterel.mguard_cn";
    
    private static final String LOG_TAG = InstallGuideUtil.class.getSimpleName();

    public static boolean isCmInstalled() {
        return AppUtils.isPackageInstalled(MGUARD_CN_PKG) || AppUtils.isPackageInstalled(MGUARD_PKG);
    }

    public static boolean isBatteryDoctorInstalled() {
        return AppUtils.isPackageInstalled(BATTERY_DOCTOR_EN_PKG) || AppUtils.isPackageInstalled(BATTERY_DOCTOR_PKG);
    }
    /**
     * 均不安装则返回true，只要有一个安装了就返回fale
     */
    public static boolean isNoSuiteInstalled() {
        boolean cmInstalled = isCmInstalled();
        boolean bdInstalled = isBatteryDoctorInstalled();
        
        DebugLog.log(LOG_TAG, "CM 安装 " + cmInstalled + "；Battery 安装 " + bdInstalled);
        
        boolean installed = !cmInstalled && !bdInstalled;
        // This side effect means shouldShowGuide and canShowNotification also end memory polling
        // as soon as either package pair is present.
        if (!installed) {
            MemoryMonitor.getInstance().stop();
        }

        return installed;
    }

    public static boolean shouldShowGuide() {
        boolean allUninstalled = isNoSuiteInstalled();
        boolean allInstalled = !allUninstalled;
        DebugLog.log(LOG_TAG, "是否安装四大软件 " + allInstalled);
        // The && short-circuits, so canShowDialog, which records a show and advances its count,
        // runs only when no package is installed.
        return allUninstalled && canShowDialog();
    }
    
    public static void disableDialog() {
        // A count of 3 lands in the count >= 3 branch of canShowDialog, which refuses every later
        // dialog.
        GlobalPref.getInstance().setGuideDialogCount(3);
    }

    public static boolean canShowNotification() {
        // The order matters: canShowNotificationBar consumes a show, so it runs last, only after
        // the 24-hour filter and the package check have both passed.
        return !isRecentlyChecked() && isNoSuiteInstalled() && canShowNotificationBar();
    }
    
    public static void disableNotification() {
        // A count of 3 lands in the count >= 3 branch of canShowNotificationBar, which refuses
        // every later notification and also stops the monitor.
        GlobalPref.getInstance().setGuideNotifyCount(3);
    }
    
    /**
     * For example: count 0 returns true and stores count 1 with the current time. A call two days
     * later returns false and stores nothing. A call four days later returns true and stores count
     * 2. After the third show, every call returns false.
     */
    private static boolean canShowDialog() {
        int count = GlobalPref.getInstance().getGuideDialogCount();
        if (count == 0) { // 第一次显示
            DebugLog.log(LOG_TAG, "第一次弹框");
            GlobalPref.getInstance().setGuideDialogCount(count + 1);
            GlobalPref.getInstance().setGuideDialogTime(System.currentTimeMillis());
            return true;
        }
        
        if (count >= 3) { // 不满足条件
            DebugLog.log(LOG_TAG, "弹框次数已满3次，不弹");
            return false;        
        }
        
        long time = System.currentTimeMillis();
        long lastShowTime = GlobalPref.getInstance().getGuideDialogTime();
        // The gap must be strictly more than 72 hours; exactly 72 hours still refuses, and the
        // stored time is left unchanged.
        if (time - lastShowTime > THREE_DAYS_MS) {
            GlobalPref.getInstance().setGuideDialogCount(count + 1);
            GlobalPref.getInstance().setGuideDialogTime(time);
            
            DebugLog.log(LOG_TAG, "符合条件，弹" + (count + 1) + "次框");
            return true;
        }
        
        DebugLog.log(LOG_TAG, "时间间隔太短，不弹框");
        return false;
    }

    /**
     * 相同规则的通知栏提示，3天一次，总共能提示3次
     */
    private static boolean canShowNotificationBar() {
        int count = GlobalPref.getInstance().getGuideNotifyCount();
        if (count == 0) {
            DebugLog.log(LOG_TAG, "第一次弹通知栏");
            GlobalPref.getInstance().setGuideNotifyCount(count + 1);
            GlobalPref.getInstance().setGuideNotifyTime(System.currentTimeMillis());
            return true;
        }

        if (count >= 3) { // 不满足条件
            DebugLog.log(LOG_TAG, "弹通知栏次数已满3次，不弹");
            // Unlike the dialog path, running out of notifications stops the memory monitor, whose
            // check task only produces these notifications.
            MemoryMonitor.getInstance().stop();
            return false;
        }
        
        long time = System.currentTimeMillis();
        long lastShowTime = GlobalPref.getInstance().getGuideNotifyTime();
        if (time - lastShowTime > THREE_DAYS_MS) {
            GlobalPref.getInstance().setGuideNotifyCount(count + 1);
            GlobalPref.getInstance().setGuideNotifyTime(time);
            
            DebugLog.log(LOG_TAG, "符合条件，弹" + (count + 1) + "次通知栏");
            return true;
        }

        DebugLog.log(LOG_TAG, "时间间隔太短，不弹通知栏");
        return false;
    }
    
    public static boolean isUninstallMonitorAllowed() {
        int digit = getImeiLastDigit();
        int percent = CloudPushSwitch.getUninstallSwitchPercent();
        
        DebugLog.log(LOG_TAG, "概率：" + percent + ",Imei末位：" + digit);
        
        // A device passes when its digit is below the cloud value. For example, 3 admits digits 0
        // to 2, 0 admits none, and any value of 10 or more admits every digit.
        if (digit < percent){
            DebugLog.log(LOG_TAG, "卸载监控概率条件 满足");
            return true;
        }else{
            DebugLog.log(LOG_TAG, "卸载监控概率条件 不满足");
            return false;
        }
    }

    public static boolean isMemMonitorAllowed() {
        int digit = getImeiLastDigit();
        int percent = CloudPushSwitch.getBoostSwitchPercent();
        
        DebugLog.log(LOG_TAG, "概率：" + percent + ",Imei末位：" + digit);
        
        if (digit < percent){
            DebugLog.log(LOG_TAG, "内存监控概率条件 满足");
            return true;
        }else{
            DebugLog.log(LOG_TAG, "内存监控概率条件 不满足");
            return false;
        }        
    }
    
    public static boolean isScanMonitorAllowed() {
        int digit = getImeiLastDigit();
        // This reads the same boost value as isMemMonitorAllowed with the same digit, so on a
        // given device both methods return the same answer.
        int percent = CloudPushSwitch.getBoostSwitchPercent();
        
        DebugLog.log(LOG_TAG, "概率：" + percent + ",Imei末位：" + digit);
        
        if (digit < percent){
            DebugLog.log(LOG_TAG, "扫描监控概率条件 满足");
            return true;
        }else{
            DebugLog.log(LOG_TAG, "扫描监控概率条件 不满足");
            return false;
        }
    }
    
    private static  int getImeiLastDigit() {
        String imei = InfocCommonUtils.getPaddedDeviceId(MobileDubaApplication.getInstance());
        DebugLog.log(LOG_TAG, "获取 IMEI号：" + imei);
        // Only the final character is used. A non-digit leaves digit at 0, which passes any
        // positive cloud value.
        String digitStr = imei.substring(imei.length()-1);
        int digit = 0;
        try{
            digit = Integer.parseInt(digitStr);
        }catch(Throwable e){
            
        }
        return digit;
    }
    
    /**
     * 过滤24小时中已经检测过的用户
     */
    public static boolean isRecentlyChecked() {
        long shownTime = GlobalPref.getInstance().getGuideCheckTime();
        // True while less than 24 hours have passed since the stored check time; for example, a
        // check 23 hours ago returns true and one 25 hours ago returns false.
        if (System.currentTimeMillis() - shownTime < ONE_DAY_MS) {
            return true;
        }
        return false;
    }
}
