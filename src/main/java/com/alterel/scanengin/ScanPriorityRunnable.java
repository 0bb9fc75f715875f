package com.alterel.scanengin;

class ScanPriorityRunnable implements Runnable {

	final PathScanTask owner;

	ScanPriorityRunnable(PathScanTask scanTask) {
	    owner = scanTask;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(19);
		owner.apkScanThread.cleaner.preload();
	}	
}
