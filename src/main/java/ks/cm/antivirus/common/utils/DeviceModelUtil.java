package ks.cm.antivirus.common.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Which maker and ROM the device has, and what follows from that for the features: MIUI's
 * floating-window and auto-start permissions, EMUI's protected apps.
 */
public class DeviceModelUtil {
    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean manufacturerIs(String name) {
        String m = Build.MANUFACTURER;
        String b = Build.BRAND;
        return (m != null && m.toLowerCase(Locale.ENGLISH).contains(name))
                || (b != null && b.toLowerCase(Locale.ENGLISH).contains(name));
    }

    public static boolean isXiaomi() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isHuawei() {
        return manufacturerIs("huawei");
    }

    public static boolean isHtc() {
        return manufacturerIs("htc");
    }

    public static boolean isHtcDevice() {
        return isHtc();
    }

    public static boolean isSamsungDevice() {
        return manufacturerIs("samsung");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION));
    }

    private static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION));
    }

    private static int getMiuiVersionCode() {
        try {
            return Integer.parseInt(getSystemProperty(PROP_MIUI_VERSION_CODE).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Makers whose ROMs stop background apps unless the user allows them. */
    public static boolean isSpecialModel() {
        return isXiaomi() || isHuawei();
    }

    public static boolean isSpecialRom() {
        return isMiui();
    }

    public static boolean isSpecialFirmware() {
        return isEmui();
    }

    /** MIUI 6 and later have the per-app permission editor. */
    public static boolean isSpecialRomSupported() {
        return getMiuiVersionCode() >= 4;
    }

    public static boolean isSpecialFirmwareSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Devices where protection stays incomplete until auto-start is allowed. */
    public static boolean isAffectedModel() {
        return isMiui();
    }

    public static boolean isUnsupportedModel() {
        return isMiui() && !isSpecialRomSupported();
    }

    public static boolean isAutoStartRestricted() {
        return isMiui();
    }

    public static boolean isRestrictedRom() {
        return isMiui() || isEmui();
    }

    public static boolean isRestrictedModel() {
        return isSpecialModel();
    }

    public static boolean needsIntruderSelfieGuide() {
        return isMiui() && !isMiuiFloatingWindowEnabled();
    }

    public static boolean needsFloatingWindowGuideDialog() {
        return isMiui() && isSpecialRomSupported();
    }

    /** Whether this app may show floating windows on MIUI (off there by default); false elsewhere. */
    public static boolean isMiuiFloatingWindowEnabled() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null || !isMiui()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = check.invoke(ops, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return !isMiui();
        }
    }

    /** Opens the MIUI permission editor of this app, or the app's settings page elsewhere. */
    public static void openMiuiFloatingWindowSettings() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!IntentUtils.startActivity(context, intent)) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            IntentUtils.startActivity(context, details);
        }
    }
}
