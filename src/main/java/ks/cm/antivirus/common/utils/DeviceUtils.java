package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Locale;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Device facts: the maker, and the device's own id.
 */
public class DeviceUtils {

    public static boolean isSamsung() {
        String m = Build.MANUFACTURER;
        return m != null && m.toLowerCase(Locale.ENGLISH).contains("samsung");
    }

    /**
     * The device id: the hex MD5 of the Android id, or null when there is none.
     */
    public static String getUid() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return androidId;
        }
    }
}
