package ks.cm.antivirus.scan.special;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Picks the installed apps that get the SK warning dialog: malware of the families whose names
 * the engine marks with ".sk." (for example "Android.Trojan.SK.A").
 */
public class SkScanHelper {

    private SkScanHelper() {
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isTarget(IApkResult result) {
        if (result == null) {
            return false;
        }
        DataInterface.IVirusData data = result.getVirusData();
        if (data == null || TextUtils.isEmpty(data.getVirusName())) {
            return false;
        }
        String name = data.getVirusName().toLowerCase(Locale.US);
        return name.contains(".sk.");
    }
}
