/*
 * Indexes installed package names by two MD5 forms, salted and plain, so hashed values can be
 * turned back into names. Each lookup loads the index when its map is empty, so with no packages
 * every call reloads. All methods share the instance monitor.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

import com.alterel.func.cache.PackageManagerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageNameIndex {

	private Map<String, String> saltedHashToName = new HashMap<String, String>();
	private Map<String, String> hashToName = new HashMap<String, String>();
	private List<String> packageNames = new ArrayList<String>();

	public PackageNameIndex() {
	}

	public synchronized void loadPackages() {
		List<PackageInfo> packages;

		try {
			packages = PackageManagerWrapper.getInstance().getPkgInfoList();
		} catch (Exception e) {
			e.printStackTrace();
			// A failing package query is rethrown unchecked, so any lookup that triggers a load
			// throws too.
			throw new RuntimeException("Warning! No packages found!", e);
		}

		// A null list leaves the previous maps untouched.
		if (null != packages) {
			int n = packages.size();
			String pkgName;
			String md5;

			saltedHashToName.clear();
			hashToName.clear();
			packageNames.clear();
			for (int i = 0; i < n; i++) {
				pkgName = packages.get(i).packageName;
				// cache salted md5(appname + salt)
				md5 = HashUtil.md5WithSalt(pkgName);
				saltedHashToName.put(md5, pkgName);
				// cache md5(appname)
				md5 = HashUtil.md5Hex(pkgName);
				hashToName.put(md5, pkgName);
				packageNames.add(pkgName);
			}
		}
	}

	public synchronized String getPackageBySaltedHash(String pathHash) {
		if (0 == saltedHashToName.size())
			loadPackages();

		return saltedHashToName.get(pathHash);
	}
	
	public synchronized String getPackageByHash(String pathHash) {
		if (0 == hashToName.size())
			loadPackages();

		return hashToName.get(pathHash);
	}

	public synchronized boolean containsSaltedHash(String hash) {
		if (0 == saltedHashToName.size()) {
			loadPackages();
			// When nothing could be loaded, every hash is reported as contained.
			if (saltedHashToName.isEmpty())
				return true;
		}

		return saltedHashToName.containsKey(hash);
	}
	
	public synchronized boolean containsHash(String hash) {
		if (0 == hashToName.size()) {
			loadPackages();
			if (hashToName.isEmpty()) {
				return true;
			}
		}
		return hashToName.containsKey(hash);
	}

	public synchronized String[] resolvePackageNames(String pathHashes) {
		if (0 == saltedHashToName.size())
			loadPackages();

		if (null == pathHashes)
			return null;

		String name;
		String[] hashedComponents = pathHashes.split("\\+");
		String[] components = new String[hashedComponents.length];

		for (int i = 0; i < hashedComponents.length; i++) {
			// Example: for "h1+xyz", where h1 is a known salted hash, the result is h1's package
			// name followed by "xyz" unchanged.
			name = getPackageBySaltedHash(hashedComponents[i]);
			if (null != name)
				components[i] = name;
			else
				components[i] = hashedComponents[i];
		}

		return components;
	}

	public synchronized List<String> getPackageNames() {
		if (0 == saltedHashToName.size())
			loadPackages();

		// A copy is returned, so callers cannot alter the cached list.
		List<String> names = new ArrayList<String>();
		names.addAll(packageNames);

		return names;
	}
}
