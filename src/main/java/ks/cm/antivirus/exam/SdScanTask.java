/*
 * Creates a new ScanManager on the binder and starts it with the binder's security callback,
 * holding securityScanLock so the field is set and started together.
 */
package ks.cm.antivirus.exam;

import ks.cm.antivirus.scan.sdscan.ScanManager;

class SdScanTask implements Runnable {
	
	final ScanBinder binder;
	
	SdScanTask(ScanBinder binder) {
		this.binder = binder;
	}

    @Override
    public void run() {
        synchronized (binder.securityScanLock) {
        	binder.securityScan = new ScanManager();
        	binder.securityScan.startScan(binder.securityCallback);
        }
    }
    
}
