/*
 * Drops the calling thread to the lowest Android priority, then preloads the APK parser's
 * CleanHelper; the priority change applies to whichever thread runs it.
 */
package com.alterel.scanengin;

class ScanPriorityRunnable implements Runnable {

	final PathScanTask owner;

	ScanPriorityRunnable(PathScanTask scanTask) {
	    owner = scanTask;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		owner.apkScanThread.cleaner.preload();
	}	
}
