/*
 * Holds the descriptive fields shared by AppItem and VirusItem: title, package name, version, and
 * first-install and last-update times as longs, each behind a plain getter and setter. The strings
 * start null and the times start 0 until set. Being package-private, the class is visible only
 * inside ks.cm.antivirus.model, but its public accessors are reachable through the public
 * subclasses.
 */
package ks.cm.antivirus.model;

class AppEntryBase {
	private String title;
	private String packageName;
	private String version;
	private long firstInstallTime;
	private long lastUpdateTime;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public long getFirstInstallTime() {
		return firstInstallTime;
	}
	public void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

}
