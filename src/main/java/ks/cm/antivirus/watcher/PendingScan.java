/*
 * One queued scan request: a package name and its installer, both starting as empty strings.
 */
package ks.cm.antivirus.watcher;

class PendingScan {
	
	final ScanEngineHelper owner;
	public String installer;
	public String packageName;

    PendingScan(ScanEngineHelper owner) {
		this.owner = owner;
		this.installer = "";
		this.packageName = "";
	}
}
