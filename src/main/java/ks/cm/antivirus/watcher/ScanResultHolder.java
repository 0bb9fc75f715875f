/*
 * Mutable holder pairing a scan result with its package name and a counter that starts at zero.
 */
package ks.cm.antivirus.watcher;

import ks.cm.antivirus.neweng.IApkResult;

public class ScanResultHolder {
	public IApkResult result;
	public String packageName;
    int count = 0;

    public ScanResultHolder() {

    }
}
