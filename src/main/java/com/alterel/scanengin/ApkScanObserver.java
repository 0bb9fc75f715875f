package com.alterel.scanengin;

class ApkScanObserver implements IScanTaskControllerObserver {

    final ApkScanThread owner;

	ApkScanObserver(ApkScanThread apkscanthread) {
		 owner=apkscanthread;
	}

	@Override
	public void stop() {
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
	public void timeout(long v) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void reset() {}
}
