package ks.cm.antivirus.configmanager;

import java.util.Arrays;

/**
 * Class <code>ObjectUtils</code> provides utility methods on <code>Object</code>.
 */
public class ObjectUtils {

	/**
	 * Convenience function for comparing two objects.
	 *
	 * @param obj1
	 * @param obj2
	 * @return <tt>true</tt> if both parameters are <tt>null</tt>, or they are
	 *         both non-<tt>null</tt> and their <code>equals</code> method
	 *         returns <tt>true</tt>.
	 */
	public static boolean equalObjects(Object obj1, Object obj2) {
		// Two nulls are equal. A null and a non-null are never equal.
		return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
	}

	public static int hashObjects(Object... objects) {
		// The hash depends on argument order. For example, (a, b) and (b, a) usually differ.
		return Arrays.hashCode(objects);
	}
}
