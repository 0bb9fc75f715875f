/*
 * Holds one public static, non-final string whose value is "unset".
 */
package ks.cm.antivirus.applock.util;

public class AppLockDefaults {
	public static String unsetValue = "unset";
}
