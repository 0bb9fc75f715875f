/*
 * Describes what a simple query needs, as abstract getters for app identity, locale, region,
 * server, signatures and query type.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.CloudCallbackAdapter;

public abstract class QueryConfig {
	public abstract String[] getPermissions();

	public abstract String getAppName();

	public abstract String getVersion();

	public abstract int getMinVersion();

	public abstract String getPackageName();

	public abstract String getLocale();

	public abstract String getRegion();

	public abstract CloudCallbackAdapter getRequestParams();

	public abstract String[] getSignatures();

	public abstract int getVersionCode();

	public abstract String getServerUrl();

	public abstract short getType();

	/**
	 * Both static helpers return fixed values and depend on no instance.
	 */
	public static final boolean isEnabled() {
		return true;
	}

	public static final String getCacheName() {
		return "pkgquery";
	}
}
