/*
 * Decides whether a relative storage path points at a folder named after a known package. It
 * lowercases the path, takes the first segment after android/data/ or android/obb/, and looks that
 * segment up in a lowercased name set. The set is loaded from an IPackageChecker and dropped by
 * clearPackageNames, and while it is absent isFiltered returns false for every path. The volatile
 * field lets isFiltered read the set without locking, while loading and clearing swap it under the
 * object's monitor.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.IKResidualCloudQuery;

import android.text.TextUtils;

import com.alterel.cleancloud.IKResidualCloudQuery;

import java.util.Collection;
import java.util.HashSet;

class PkgDirFilter implements KResidualCloudQueryHelper.IPkgDirFilter {

	private static final String DATA_DIR_PREFIX = "android/data/";

	private static final String OBB_DIR_PREFIX = "android/obb/";

	final ResidualCloudQueryImpl queryImpl;

	/**
	 * Lowercased package names, or null when nothing has been loaded or the set was cleared.
	 */
	private volatile HashSet<String> packageNames;

	PkgDirFilter(ResidualCloudQueryImpl residualCloudQueryImpl) {
		this.queryImpl = residualCloudQueryImpl;
		this.packageNames = null;
	}

	/**
	 * Does nothing when a set is already loaded or the checker is null. A null or empty name list
	 * leaves the field null, so a later call tries the load again. Null and empty names are
	 * skipped.
	 */
	public void loadPackageNames(IKResidualCloudQuery.IPackageChecker iPackageChecker) {
		synchronized (this) {
			if (this.packageNames == null && iPackageChecker != null) {
				Collection<String> names = iPackageChecker.getPackageNames();
				this.packageNames = null;
				if (names != null && !names.isEmpty()) {
					HashSet<String> hashSet = new HashSet<>();
					for (String name : names) {
						if (!TextUtils.isEmpty(name)) {
							hashSet.add(name.toLowerCase());
						}
					}
					this.packageNames = hashSet;
				}
			}
		}
	}

	/**
	 * The field is set to null under the lock, and the old set is emptied after the lock is
	 * released.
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

	private boolean containsPackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		HashSet<String> names = this.packageNames;
		return names != null && names.contains(packageName);
	}

	// Returns the first path segment after the prefix, or null when the path does not start with it
	private String extractPackageSegment(String prefix, String path) {
		if (!path.startsWith(prefix)) {
			return null;
		}
		// With prefix android/data/, the path android/data/com.foo/files yields com.foo, and
		// android/data/com.foo with no further slash also yields com.foo.
		int indexOf = path.indexOf('/', prefix.length());
		return indexOf != -1 ? path.substring(prefix.length(), indexOf) : path.substring(prefix.length());
	}

	@Override
	public boolean isFiltered(String relativePath) {
		String lowerCase = relativePath.toLowerCase();
		String extractPackageSegment = extractPackageSegment(DATA_DIR_PREFIX, lowerCase);
		// A null segment (no data prefix) or an empty one (such as android/data/ alone) falls
		// through to the obb prefix.
		if (TextUtils.isEmpty(extractPackageSegment)) {
			extractPackageSegment = extractPackageSegment(OBB_DIR_PREFIX, lowerCase);
			if (TextUtils.isEmpty(extractPackageSegment)) {
				return false;
			}
		}
		return containsPackage(extractPackageSegment);
	}
}
