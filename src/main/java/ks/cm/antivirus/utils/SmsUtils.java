package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Whether the SMS checks of the scan apply: the device must be a phone with an SMS store.
 */
public class SmsUtils {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /** The device can send and receive SMS. */
    public static boolean isApplicable(Context context) {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean checkAvailable(Context context) {
        return isApplicable(context) && isSmsAvailable(context);
    }

    /** An SMS content provider answers on the device. */
    public static boolean isSmsAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().resolveContentProvider(SMS_URI.getAuthority(), 0) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
