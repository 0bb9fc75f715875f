/*
 * Finds the device-admin component that a given package currently has active, using
 * DevicePolicyManager.
 */
package ks.cm.antivirus.scan;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class DeviceAdminHelper {
    
    /**
     * Returns the first active admin whose package name equals packageName. It returns null when
     * no admin is active or none match.
     */
    public static ComponentName findActiveAdmin(final Context context, final String packageName) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        final List<ComponentName> admins = dpm.getActiveAdmins();
        // getActiveAdmins returns null rather than an empty list when no admins are active, so the
        // loop needs this guard.
        if (null == admins) {
            return null;
        }
        
        for (final ComponentName adminName : admins) {
            if (adminName.getPackageName().equals(packageName)) {
                return adminName;
            }
        }
        return null;
    }
}
