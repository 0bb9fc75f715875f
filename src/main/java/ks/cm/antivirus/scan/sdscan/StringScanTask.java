/*
 * Runnable that scans one path on a pool thread through its owner, then releases one permit.
 */
package ks.cm.antivirus.scan.sdscan;

class StringScanTask implements Runnable {

	final ThreadedScanner owner;
	final String path;

	StringScanTask(ThreadedScanner scanner, String path) {
		this.owner = scanner;
		this.path = path;
	}

	@Override
	public void run() {
		owner.scanPathInDirectly(this.path);
		owner.releasePermit(false);
	}

}
