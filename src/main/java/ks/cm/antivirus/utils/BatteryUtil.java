package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The battery charge, from the sticky battery broadcast.
 */
public class BatteryUtil {
    /** The charge in percent; -1 when it cannot be read. */
    public static int getBatteryLevel() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return -1;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }
}
