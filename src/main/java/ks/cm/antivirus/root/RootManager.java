package ks.cm.antivirus.root;

import ks.cm.antivirus.utils.DeviceUtils;

/**
 * Whether the device is rooted (an su binary is present); checked once per process.
 */
public class RootManager {
    private static RootManager sInstance;

    private Boolean rooted;

    public static synchronized RootManager getInstance() {
        if (sInstance == null) {
            sInstance = new RootManager();
        }
        return sInstance;
    }

    private RootManager() {
    }

    public synchronized boolean isRooted() {
        if (rooted == null) {
            rooted = Boolean.valueOf(DeviceUtils.isRooted());
        }
        return rooted.booleanValue();
    }
}
