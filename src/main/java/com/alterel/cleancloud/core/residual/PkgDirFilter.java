package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import android.text.TextUtils;

import com.alterel.cleancloud.IKResidualCloudQuery;

import java.util.Collection;
import java.util.HashSet;

/**
 * Matches paths under android/data/ or android/obb/ whose package folder is a known package,
 * ignoring case because names and paths are both lowercased.
 */
class PkgDirFilter implements KResidualCloudQueryHelper.IPkgDirFilter {

	private static final String DATA_DIR_PREFIX = "android/data/";

	private static final String OBB_DIR_PREFIX = "android/obb/";

	final ResidualCloudQueryImpl queryImpl;

	private volatile HashSet<String> packageNames;

	PkgDirFilter(ResidualCloudQueryImpl residualCloudQueryImpl) {
		this.queryImpl = residualCloudQueryImpl;
		this.packageNames = null;
	}

	/**
	 * Loads once: later calls do nothing until clearPackageNames resets the set. A null or empty
	 * name list leaves the set null, so nothing is filtered.
	 */
	public void loadPackageNames(IKResidualCloudQuery.IPackageChecker iPackageChecker) {
		synchronized (this) {
			if (this.packageNames == null && iPackageChecker != null) {
				Collection<String> names = iPackageChecker.getPackageNames();
				this.packageNames = null;
				if (names != null && !names.isEmpty()) {
					HashSet<String> hashSet = new HashSet<>();
					for (String str : names) {
						if (!TextUtils.isEmpty(str)) {
							hashSet.add(str.toLowerCase());
						}
					}
					this.packageNames = hashSet;
				}
			}
		}
	}

	/**
	 * The set is detached under the lock and emptied only after the lock is released.
	 */
	public void clearPackageNames() {
		HashSet<String> hashSet = null;
		synchronized (this) {
			if (this.packageNames != null) {
				hashSet = this.packageNames;
				this.packageNames = null;
			}
		}
		if (hashSet != null) {
			hashSet.clear();
		}
	}

	private boolean containsPackage(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Reads the volatile field once, so a concurrent clear cannot null it between the check
		// and the lookup.
		HashSet<String> names = this.packageNames;
		return names != null && names.contains(str);
	}

	// Returns the first path segment after the prefix, or null when the path does not start with it
	private String extractPackageSegment(String str, String str2) {
		if (!str2.startsWith(str)) {
			return null;
		}
		int indexOf = str2.indexOf('/', str.length());
		return indexOf != -1 ? str2.substring(str.length(), indexOf) : str2.substring(str.length());
	}

	@Override
	public boolean isFiltered(String str) {
		// Paths are relative, e.g. "Android/Data/com.a.b/files" gives "com.a.b". An empty segment,
		// as for "android/data/", falls through to the obb prefix.
		String lowerCase = str.toLowerCase();
		String extractPackageSegment = extractPackageSegment(DATA_DIR_PREFIX, lowerCase);
		if (TextUtils.isEmpty(extractPackageSegment)) {
			extractPackageSegment = extractPackageSegment(OBB_DIR_PREFIX, lowerCase);
			if (TextUtils.isEmpty(extractPackageSegment)) {
				return false;
			}
		}
		return containsPackage(extractPackageSegment);
	}
}
