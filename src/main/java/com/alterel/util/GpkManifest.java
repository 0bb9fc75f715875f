/*
 * Holds the values parseManifest reads from the manifest JSON. They are grouped there under
 * gpkBaseInfo (CPU type, SDK version, screen density), dataValidation (CRC32), dataBaseInfo (copy
 * path) and apkBaseInfo (name, size, package, version). Each setter stores its value as given,
 * with no checks.
 */
package com.alterel.util;

import android.graphics.Bitmap;

public class GpkManifest {
	private String cpuType;
	private int sdkVersion;
	private String screenDensity;
	/**
	 * Read from the JSON key apkCRC32.
	 */
	private long apkCrc32;
	private String copyPath;
	private String appName;
	/**
	 * Stored as a long, but parseManifest fills it through getInt.
	 */
	private long appSize;
	private String versionName;
	private String packageName;
	
	/**
	 * Not filled by parseManifest; it stays null until setIcon is called.
	 */
	private Bitmap icon;
	
	public long getApkCrc32() {
		return apkCrc32;
	}
	public String getAppName() {
		return appName;
	}
	public long getAppSize() {
		return appSize;
	}
	public String getCopyPath() {
		return copyPath;
	}
	public String getCpuType() {
		return cpuType;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getScreenDensity() {
		return screenDensity;
	}
	public int getSdkVersion() {
		return sdkVersion;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setApkCrc32(long apkCrc32) {
		this.apkCrc32 = apkCrc32;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}
	public void setCopyPath(String copyPath) {
		this.copyPath = copyPath;
	}
	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setScreenDensity(String screenDensity) {
		this.screenDensity = screenDensity;
	}
	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	@Override
	public String toString() {
		// Labels follow the field names, except apkCRC32, which uses the JSON key's spelling.
		return "GpkManifest [apkCRC32=" + apkCrc32 + ", appName="
				+ appName + ", appSize=" + appSize + ", copyPath=" + copyPath
				+ ", cpuType=" + cpuType + ", icon=" + icon + ", packageName="
				+ packageName + ", screenDensity=" + screenDensity
				+ ", sdkVersion=" + sdkVersion + ", versionName=" + versionName
				+ "]";
	}
}
