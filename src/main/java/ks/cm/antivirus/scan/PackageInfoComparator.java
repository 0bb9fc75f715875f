/*
 * Orders PackageInfo entries so apps without the system flag come before system apps, with each
 * group sorted by package name, and entries lacking applicationInfo go last.
 */
package ks.cm.antivirus.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Comparator;

class PackageInfoComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        PackageInfo pa = (PackageInfo) object1;
        PackageInfo pb = (PackageInfo) object2;
        return comparePackages(pa, pb);
    }

    public int comparePackages(PackageInfo pa, PackageInfo pb) {
        // Stays 1 only when infoA is null and infoB is not, which places the entry without
        // applicationInfo after the other.
        int ret = 1;
        ApplicationInfo infoA = pa == null ? null : pa.applicationInfo;
        ApplicationInfo infoB = pb == null ? null : pb.applicationInfo;
        if (infoA != null && infoB != null) {
            boolean isSystemA = (infoA.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            boolean isSystemB = (infoB.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            if (isSystemA && isSystemB) {
                ret = infoA.packageName.compareTo(infoB.packageName);
            } else if (!isSystemA || isSystemB) {
                if (!isSystemA && isSystemB) {
                    // Example: a user app against a system app gives -1, so the user app sorts
                    // first whatever the names.
                    ret = -1;
                } else {
                    ret = infoA.packageName.compareTo(infoB.packageName);
                }
            } else {
                ret = 1;
            }
        } else if (infoA != null && infoB == null) {
            ret = -1;
        } else if (infoA == null && infoB == null) {
            ret = 0;
        }
        return ret;
    }

}
