package ks.cm.antivirus.exam;

import ks.cm.antivirus.neweng.ScanApkImpl;

/**
 * Builds and starts the alt scan under altLock, so clearCache never sees a partly set-up scanner.
 */
class SecondaryScanStarter implements Runnable {
	final ScanBinder binder;

	SecondaryScanStarter(final ScanBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		synchronized (binder.altLock) {
			binder.altScan = new ScanApkImpl(binder.context);
			binder.altScan.setInnerCallback(binder.altInnerCallback);
			binder.altScan.setTimeout(2048L);
			binder.altScan.startScan();
		}
	}
}
