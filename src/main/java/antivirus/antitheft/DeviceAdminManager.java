package antivirus.antitheft;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

/**
 * The app's device administrator rights, through {@link AntitheftAdminReceiver}: whether they are
 * granted, asking for them, giving them up, and the two remote actions that need them (locking
 * the screen at once and erasing the device).
 */
public class DeviceAdminManager {

    private static final String TAG = "DeviceAdminManager";
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    private final Context context;
    private final DevicePolicyManager policyManager;
    private final ComponentName adminComponent;

    public DeviceAdminManager(Context context) {
        this.context = context;
        this.policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(context, AntitheftAdminReceiver.class);
    }

    public boolean isAdminActive() {
        try {
            return policyManager != null && policyManager.isAdminActive(adminComponent);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDeviceAdminActive() {
        return isAdminActive();
    }

    /** Opens the system screen that asks the user to grant the rights. */
    public void activate(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                activity.getString(R.string.CMSDeviceAdminReceiverDescription));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            DebugLog.d(TAG, "can't open device admin screen: " + e.getMessage());
        }
    }

    /** Gives the rights up; nothing happens when they are not held. */
    public void deactivate() {
        if (isAdminActive()) {
            try {
                policyManager.removeActiveAdmin(adminComponent);
            } catch (Exception e) {
                DebugLog.d(TAG, "can't remove device admin: " + e.getMessage());
            }
        }
    }

    /** Turns the screen off and shows the system lock screen. False without the rights. */
    public boolean lockNow() {
        if (!isAdminActive()) {
            return false;
        }
        try {
            policyManager.lockNow();
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, "lockNow failed: " + e.getMessage());
            return false;
        }
    }

    /** Resets the device to factory state, external storage included. False without the rights. */
    public boolean wipeData() {
        if (!isAdminActive()) {
            return false;
        }
        try {
            policyManager.wipeData(DevicePolicyManager.WIPE_EXTERNAL_STORAGE);
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, "wipeData failed: " + e.getMessage());
            return false;
        }
    }

    /** The package that shows the system's device administrator screen. */
    public String getDeviceAdminPackage() {
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                return info.activityInfo.packageName;
            }
        } catch (Exception e) {
        }
        return SETTINGS_PACKAGE;
    }

    /** A photo of whoever fails to unlock needs a front camera. */
    public boolean isLockPhotoSupported() {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        } catch (Exception e) {
            return false;
        }
    }
}
