/*
 * Tells whether the device is one of a fixed set of models by comparing Build.MODEL against
 * literal strings. One check compares Build.DEVICE and Build.VERSION.RELEASE instead. Every method
 * is static and keeps no state, so callers can invoke them in any order and as often as they like.
 */
package antivirus.antitheft;

import android.os.Build;

/**
 * 设备型号检测工具类
 * 通过硬编码的 Build.MODEL / Build.DEVICE 字符串判断特定机型。
 */
public class DeviceModelChecks {

    /** HTC Incredible S */
    public static boolean isHtcIncredibleS() {
        // This match is case-sensitive, as in isMeizuM9, while the other MODEL checks ignore case.
        // For example, "gt-i9000" passes isGtI9000, but "htc incredible s" fails here.
        return Build.MODEL != null && Build.MODEL.equals("HTC Incredible S");
    }

    /** 魅族 M9 */
    public static boolean isMeizuM9() {
        return Build.MODEL != null && Build.MODEL.equals("meizu_m9");
    }

    /** GT-I9000 */
    public static boolean isGtI9000() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("GT-I9000");
    }

    /** 华为 T8300 */
    public static boolean isHuaweiT8300() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("HUAWEI T8300");
    }

    /**
     * 华为 U8500 / Ideos (多个 Build.MODEL 别名)
     */
    public static boolean isHuaweiU8500() {
        // A null MODEL returns false before any comparison. Any one of the four aliases, in any
        // letter case, returns true.
        if (Build.MODEL == null) return false;
        return Build.MODEL.equalsIgnoreCase("huawei-u8500")
                || Build.MODEL.equalsIgnoreCase("u8500")
                || Build.MODEL.equalsIgnoreCase("huawei ideos")
                || Build.MODEL.equalsIgnoreCase("huawei_ideos_u8500");
    }

    /** U8860 */
    public static boolean isU8860() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("U8860");
    }

    /** 中兴 U880 */
    public static boolean isZteTU880() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("ZTE-T U880");
    }

    /** 联想 P70 */
    public static boolean isLenovoP70() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("lenovo p70");
    }

    /** 酷派 5899 */
    public static boolean isCoolpad5899() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("coolpad 5899");
    }

    /** MB860 */
    public static boolean isMb860() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("MB860");
    }

    /** MI-ONE Plus */
    public static boolean isMiOnePlus() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("mi-one plus");
    }

    /** HTC A9188 */
    public static boolean isHtcA9188() {
        return Build.MODEL != null && Build.MODEL.equalsIgnoreCase("HTC A9188");
    }

    /**
     * SPH-M900 (Android 1.5)
     *
     * 判断条件: Build.DEVICE 包含 "SPH-M900" 且 Build.VERSION.RELEASE 包含 "1.5"
     */
    public static boolean isSphM900OnAndroid15() {
        // These are substring tests, not equality: a DEVICE of "SPH-M900" with RELEASE "1.5"
        // passes, and so does any longer string containing them. Both conditions must hold, and
        // MODEL is not consulted.
        return Build.DEVICE.contains("SPH-M900") && Build.VERSION.RELEASE.contains("1.5");
    }
}
