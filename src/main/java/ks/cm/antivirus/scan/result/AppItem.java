package ks.cm.antivirus.scan.result;

import android.content.pm.PermissionInfo;

/**
 * One installed app of the safe-app list, as AppListLoader reads it from the package manager.
 * state is 0 for an app on the safe list and 1 for any other.
 */
public class AppItem {
    public String label;
    public String packageName;
    public String version;
    /** The APK file. */
    public String path;
    public String installDate;
    /** Where the app came from, as shown to the user. */
    public String installer;
    public PermissionInfo[] permissions;
    public boolean isSystemApp;
    public int state;
}
