package ks.cm.antivirus.utils;

import ks.cm.antivirus.configmanager.VersionUtils;

/**
 * Dotted version names: which is higher, and a version code written as a name.
 */
public class VersionComparator {

    /** 1 when a is higher, -1 when b is higher, 0 when they are equal. */
    public static int compare(String a, String b) {
        int result = VersionUtils.compareVserions(a, b);
        return result > 0 ? 1 : (result < 0 ? -1 : 0);
    }

    /** For example 50123456 gives "5.1.2.3456". */
    public static String formatVersionCode(int versionCode) {
        return VersionUtils.intToVersionString(versionCode);
    }
}
