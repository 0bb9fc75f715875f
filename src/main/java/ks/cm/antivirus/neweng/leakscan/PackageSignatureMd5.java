package ks.cm.antivirus.neweng.leakscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a package's first signing certificate; "" when it cannot be read.
 */
public class PackageSignatureMd5 {

    public static String getMd5(Context context, String packageName) {
        if (context == null || packageName == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            return md5Of(info);
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5Of(PackageInfo info) {
        if (info == null || info.signatures == null || info.signatures.length == 0
                || info.signatures[0] == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
