/*
 * Reacts to the scan controller on behalf of ApkScanThread. Only onRunning acts: it cancels the
 * parser, wakes the waiting scan loop and stops the parse pool; the other callbacks do nothing.
 */
package com.alterel.scanengin;

class ApkScanObserver implements IScanTaskControllerObserver {

    final ApkScanThread owner;

	ApkScanObserver(ApkScanThread apkscanthread) {
		 owner=apkscanthread;
	}

	@Override
	public void onRunning() {
        owner.cleaner.cancel();
        synchronized (owner.fileStack) {
            owner.fileStack.notifyAll();
        }
        if (owner.apkExecutor != null)
        	synchronized (owner.apkExecutor) {
        		owner.apkExecutor.shutdownNow();
        	}
	}

	@Override
	public void onSuspend(long v) {}

	@Override
	public void onPaused() {}

	@Override
	public void onResumed() {}

	@Override
	public void onStopped() {}
}
