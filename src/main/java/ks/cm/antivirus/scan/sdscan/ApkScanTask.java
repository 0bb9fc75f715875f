/*
 * Runnable that scans one APK result on a pool thread through its owning scanner, then gives one
 * permit back to that scanner.
 */
package ks.cm.antivirus.scan.sdscan;

import ks.cm.antivirus.neweng.ApkResultImpl;

class ApkScanTask implements Runnable {

	final ApkResultImpl result;
	final ThreadedScanner owner;

	ApkScanTask(ThreadedScanner scanner, ApkResultImpl apkresult) {
		this.owner = scanner;
		this.result = apkresult;
	}

	@Override
	public void run() {
		owner.scanResultInDirectly(this.result);
		owner.releasePermit(false);
	}
}
