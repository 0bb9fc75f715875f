/*
 * Reads and caches facts used to tag cloud requests: the Android id, the app's version code and
 * the SIM's mobile country code, plus pass-throughs to BaseManager for cloud state. All reads
 * depend on AppContextHolder holding a context. A value is cached only after a non-empty or
 * non-zero result, so an empty or zero read is retried on the next call.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo
{
    private static String cachedAndroidId = null;
    private static Object androidIdLock = new Object();
    private static int cachedVersionCode = 0;
    private static String cachedSimMcc = null;

    /**
     * Double-checked under androidIdLock; an empty read is returned to the caller but left
     * uncached.
     */
    public static String getAndroidId()
    {
        String result = "";

        if (cachedAndroidId != null) {
            result = cachedAndroidId;
        } else {
            synchronized (androidIdLock) {
                if (cachedAndroidId == null) {
                    result = readAndroidId();
                    if (TextUtils.isEmpty(result) == false)
                        cachedAndroidId = result;
                } else {
                    result = cachedAndroidId;
                }
            }
        }

        return result;
    }

    public static String readAndroidId() {
        String androidId;

        try
        {
            // Reads the "android_id" key through Settings.System; any exception, including one
            // from a null context, yields an empty string.
            androidId = Settings.System.getString(
                    AppContextHolder.getAppContext().getContentResolver(), "android_id");
        }
        catch (Exception e)
        {
            androidId = "";
        }

        return androidId;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    /**
     * Zero doubles as "not cached": if the package lookup fails, 0 is returned and the lookup
     * repeats on the next call.
     */
    public static int getVersionCode() {
        int result = 0;

        if (cachedVersionCode != 0)
            return cachedVersionCode;

        PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
        String packageName = AppContextHolder.getAppContext().getPackageName();

        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            result = info.versionCode;
            cachedVersionCode = result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isCloudEnabled() {
        return BaseManagerHolder.getBaseManager().isCloudEnabled();
    }

    public static int getCloudStatus() {
        return BaseManagerHolder.getBaseManager().getCloudStatus();
    }

    /**
     * Returns null only for a null context; when no code can be read it returns an empty string
     * without caching, so the telephony service is queried again next time.
     */
    public static String getSimMcc(Context context)
    {
        if (context == null)
            return null;

        if (cachedSimMcc != null)
            return cachedSimMcc;

        synchronized (DeviceInfo.class)
        {
            if (cachedSimMcc != null)
                return cachedSimMcc;

            String result = "";
            String mcc = readSimMcc(context);
            if (mcc != null && TextUtils.isEmpty(mcc) == false) {
                result = mcc;
                cachedSimMcc = mcc;
            }

            return result;
        }
    }

    /**
     * Skips leading non-digit characters and takes the next three; for example "ab12345" gives
     * first = 2 and "123". Returns null when fewer than three characters remain after the skip,
     * including when no digit is found.
     */
    private static String readSimMcc(Context context)
    {
        if (context == null)
            return null;

        String simMcc = null;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator != null && simOperator.length() >= 3) {
            int first;
            for (first = 0; first < simOperator.length(); first++) {
                if (Character.isDigit(simOperator.charAt(first)))
                    break;
            }

            if (first != -1 && simOperator.length() - first >= 3)
                simMcc = simOperator.substring(first, first + 3);
        }

        return simMcc;
    }
}
