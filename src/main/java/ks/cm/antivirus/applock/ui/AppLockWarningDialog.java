package ks.cm.antivirus.applock.ui;

import android.app.Activity;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.utils.DeviceModelUtil;

/**
 * Warns that app lock is on but its lock screen cannot appear, because the device keeps the
 * floating window permission off; the instructions lead to that setting.
 */
public class AppLockWarningDialog {
    private final Activity activity;

    public AppLockWarningDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean shouldShow(String recommendPkg) {
        return AppLockPrefs.getInstance().isLockEnabled()
                && DeviceModelUtil.needsFloatingWindowGuideDialog()
                && !DeviceModelUtil.isMiuiFloatingWindowEnabled();
    }

    public void show() {
        new MiuiInstructionDialog(activity).showInstruction(false);
    }
}
