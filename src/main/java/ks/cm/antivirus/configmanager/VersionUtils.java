/*
 * Parses, compares and formats version strings and numbers. parseVersionCode packs a dotted name
 * into an int, and compareVserions orders two names part by part. toReleaseName and
 * formatVersionWithAlias turn a four-part name into an alpha, beta or rel label. getReleaseVersion
 * turns the Android release string into a short.
 */
package ks.cm.antivirus.configmanager;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import ks.cm.antivirus.update.UpdateUtils;

/**
 * 
 * This class is used to do something about version size, formatting, release
 * name and so on
 */
public class VersionUtils {

    /*
     * Packs up to four dot-separated parts of strVersionName into an int, one
     * byte per part; returns -1 if the name cannot be parsed
     */
    public static int parseVersionCode(String strVersionName) {
        String[] versionParts = strVersionName.split("\\.");
        if (versionParts == null || versionParts.length > 4) {
            return -1;
        }

        int code = 0;
        for (int i = 0; i < versionParts.length; i++) {
            try {
                // Any part that is not a number, including the single empty part produced by an
                // empty name, makes the whole result -1.
                code = code | (Integer.parseInt(versionParts[i]) << ((3 - i) * 8));
            } catch (Exception e) {
                return -1;
            }
        }
        return code;
    }

    public static String intToVersionName(int code) {
        return null;
    }

    public static String formatVersionWithAlias(String version) {
        String alias = toReleaseName(version);
        return alias == null ? null : String.format("%s(%s)", alias, version);
    }

    public static String toReleaseName(String version) {
        if (UpdateUtils.isEmpty(version)) {
            return null;
        }
        String result = null;
        String[] versionParts = version.split("\\.");
        if (versionParts != null && versionParts.length == 4) {
            StringBuilder sb = new StringBuilder();
            sb.append(versionParts[0] + "." + versionParts[1]);

            if (versionParts[2].equals("0")) {
                sb.append("alpha");
                sb.append(versionParts[3]);
            } else if (versionParts[2].equals("1")) {
                sb.append("beta");
                sb.append(versionParts[3]);
            } else if (versionParts[2].equals("2")) {
                sb.append("rel");
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * compare which versrion is higher
     * 
     * @param versionNameA
     * @param versionNameB
     * @return 0 if equal, negative if A < B, positive if A > B
     */
    public static int compareVserions(String versionNameA, String versionNameB) {
        // A null name sorts before any non-null name.
        if (versionNameA == null && versionNameB == null) {
            return 0;
        }
        if (versionNameA == null) {
            return -1;
        }
        if (versionNameB == null) {
            return 1;
        }

        String[] versionAParts = versionNameA.split("\\.");
        String[] versionBParts = versionNameB.split("\\.");
        if (versionAParts == null && versionBParts == null) {
            return 0;
        }
        if (versionAParts == null) {
            return -1;
        }
        if (versionBParts == null) {
            return 1;
        }

        int partLen = Math.min(versionAParts.length, versionBParts.length);
        // Parts are compared as longs, so 1.10 is above 1.9. A non-numeric part in A returns -1
        // and one in B returns 1, with A checked first.
        for (int i = 0; i < partLen; i++) {
            long lv;
            try {
                lv = Long.parseLong(versionAParts[i]);
            } catch (NumberFormatException e) {
                return -1;
            }
            long rv;
            try {
                rv = Long.parseLong(versionBParts[i]);
            } catch (NumberFormatException e) {
                return 1;
            }
            if (lv > rv) {
                return 1;
            }
            if (lv < rv) {
                return -1;
            }
        }
        // When the shared parts are equal, the longer name is higher and the result is the length
        // difference, so 1.2 against 1.2.0 gives -1.
        return versionAParts.length - versionBParts.length;
    }

    public static String intToVersionString(int number) {
        // Example: 51234567 gives 5.12.3.4567, built from the value above 10^7, the next two
        // digits, one digit, then the low four digits.
        return String.format(Locale.US, "%d.%d.%d.%d", number / 10000000, (number / 100000) % 100,
                (number / 10000) % 10, number % 10000);
    }

    public static short getReleaseVersion() {
        short r = 0;
        try {
            String version = Build.VERSION.RELEASE;
            // Example: 4.4.2 becomes 442, while 5.0 becomes 50 and is later padded to 500.
            version = version.replace(".", "");
            if (!TextUtils.isEmpty(version)) {
                String tags[] = { "r", "b", "a" };
                // Each of r, b and a cuts the string at its first occurrence, so 4.3rc becomes
                // 43rc, then 43, then 430 after padding.
                for (String tag : tags) {
                    int index = version.indexOf(tag);
                    if (-1 < index) {
                        version = version.substring(0, index);
                    }
                }
                String rv = version.trim();
                if (rv.length() == 2) {
                    rv += "0";
                }
                // An empty string or a result outside the short range throws
                // NumberFormatException, and 0 is returned.
                r = Short.parseShort(rv);
            }
        } catch (NumberFormatException e) {
            // not a number: keep 0
        }
        return r;
    }
}
