/*
 * Creates a ScanApkImpl on the binder, sets its inner callback and timeout, and starts it while
 * holding altLock, so code locking it never sees a half-built scanner.
 */
package ks.cm.antivirus.exam;

import ks.cm.antivirus.neweng.ScanApkImpl;

class ApkScanTask implements Runnable {
	final ScanBinder binder;
	
	ApkScanTask(ScanBinder binder) {
		this.binder = binder;
	}
	
    @Override
    public void run() {
        synchronized (binder.altLock) {
        	binder.altScan = new ScanApkImpl(binder.context, true);
        	binder.altScan.setInnerCallback(binder.altInnerCallback);
        	binder.altScan.setTimeout(2048L);
            binder.altScan.startScan();
        }
    }
    
}
