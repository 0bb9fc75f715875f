package ks.cm.antivirus.applock.service;

import android.text.TextUtils;

/**
 * Calls into the lock service from screens that run after an unlock.
 */
public class AppLockServiceHelper {

    /**
     * The app was unlocked before the intruder photo was shown: let it through without locking it
     * again.
     */
    public static void releasePackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            LockServiceClient.allowTopApp(packageName);
        }
    }
}
