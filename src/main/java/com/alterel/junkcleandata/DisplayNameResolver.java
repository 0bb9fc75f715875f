package com.alterel.junkcleandata;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.keniu.security.AppHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Names and descriptions of installed packages for the result rows, looked up once per package.
 * A package that is not installed shows its package name and no description.
 */
public class DisplayNameResolver {

	private final PackageManager packageManager;
	private final Map<String, ApplicationInfo> infos = new HashMap<String, ApplicationInfo>();

	public DisplayNameResolver() {
		packageManager = AppHolder.getInstance().getContext().getPackageManager();
	}

	private ApplicationInfo lookup(String packageName) {
		if (packageName == null) {
			return null;
		}
		if (infos.containsKey(packageName)) {
			return infos.get(packageName);
		}
		ApplicationInfo info = null;
		try {
			info = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		infos.put(packageName, info);
		return info;
	}

	public String getLabel(String packageName) {
		ApplicationInfo info = lookup(packageName);
		if (info == null) {
			return packageName;
		}
		CharSequence label = packageManager.getApplicationLabel(info);
		return label != null ? label.toString() : packageName;
	}

	public String getDescription(String packageName) {
		ApplicationInfo info = lookup(packageName);
		if (info == null) {
			return null;
		}
		CharSequence description = info.loadDescription(packageManager);
		return description != null ? description.toString() : null;
	}

	public String resolveName(String packageName) {
		return getLabel(packageName);
	}

	public String resolveDescription(String packageName) {
		return getDescription(packageName);
	}
}
