/*
 * Builds and launches the main APK scan on the thread that pauseScan creates. All of it runs under
 * scanLock, so resumeScan, which takes the same lock, waits until apkScan has its callback, its
 * 2048 timeout and its tracker before it can stop the scan. The tracker's type is Cloud or Local
 * according to isCloudEnabled, and it reports to whatever timeCallback is registered at that
 * moment.
 */
package ks.cm.antivirus.exam;

import ks.cm.antivirus.apkscan.ScanProgressTracker;
import ks.cm.antivirus.apkscan.ScanType;
import ks.cm.antivirus.neweng.ScanApkImpl;

class ApkScanStarter implements Runnable {
	final ScanBinder binder;
	ApkScanStarter(final ScanBinder binder) {
		this.binder = binder;
	}
	@Override
	public void run() {
		synchronized (binder.scanLock) {
			binder.apkScan = new ScanApkImpl(
					binder.context);
			binder.apkScan.setInnerCallback(binder.apkScanCallback);
			binder.apkScan.setTimeout(2048L);
			binder.apkScanCore = new ScanProgressTracker(
					binder.apkScan.isCloudEnabled() ? ScanType.Cloud
							: ScanType.Local, binder.timeCallback);
			binder.apkScan.startScan();
		}
	}
}
