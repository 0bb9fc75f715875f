package ks.cm.antivirus.defend;

import android.os.Build;

/**
 * Device models whose system behaves differently.
 */
class DeviceModelCheck {
    /** The XT800 delivers incoming text messages typed rather than as raw PDUs. */
    static final boolean IS_XT800 = "XT800".equalsIgnoreCase(Build.MODEL);

    private DeviceModelCheck() {
    }
}
