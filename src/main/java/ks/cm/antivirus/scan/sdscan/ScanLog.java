/*
 * Logging helpers for the SD card scan: logInfo writes non-empty text to logcat under its tag and
 * to the "sdcard.scan.log" error log, while logDebug and logError discard their input.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;
import android.util.Log;

import com.drarivik.common.log.ErrorLog;

/**
 * <P> SD卡扫描Log </P>
 */
public class ScanLog {
    private static final String TAG = "SdcardScanLog";

    public static final boolean DEBUG = false;

    public static void logDebug(String infoDesc) {
    }

    public static void logInfo(String infoDesc) {
        if (!TextUtils.isEmpty(infoDesc)) {
            Log.i(TAG, infoDesc);
            ErrorLog.getInstance().write("sdcard.scan.log", infoDesc);
        }
    }

    public static void logError(String errorDesc) {
    }

}
