package ks.cm.antivirus.neweng;

import ks.cm.antivirus.neweng.db.ScanDbManager;

/**
 * Forwards the first exam's events (the scan of the installed apps, which the primary scan runs)
 * to the owner's primary inner callback. Each call
 * checks that callback under the owner's query lock, because it may be cleared concurrently.
 */
class InnerCallbackForwarder implements ScanApkImpl.IApkScanImplInnerCallback {
	final ScanApkImpl owner;

	InnerCallbackForwarder(ScanApkImpl scanApkImpl) {
		owner = scanApkImpl;
	}

	@Override
	public void onStart() {
		synchronized (owner.queryLock) {
			if (owner.innerCallback != null) {
				owner.innerCallback.onStarted();
			}
		}
	}

	@Override
	public void onProgress(int finished) {
		synchronized (owner.queryLock) {
			if (owner.innerCallback != null) {
				owner.innerCallback.onProgress(finished);
			}
		}
	}

	@Override
	public void onPackage(String packageName) {
		synchronized (owner.queryLock) {
			if (owner.innerCallback != null) {
				owner.innerCallback.onPackageScanned(packageName);
			}
		}
	}

	@Override
	public void onResult(ApkResultImpl result) {
		if (owner.scanner == null) {
			owner.scanner = ScanDbManager.getInstance(owner.context);
		}
		// A trusted result is stored once, then its flag is cleared.
		if (result != null && result.trusted) {
			owner.scanner.enqueueWrite(result.toResultBean());
			owner.scanner.onRecordUpdated(result.toResultBean());
			result.trusted = false;
		}
		synchronized (owner.queryLock) {
			if (owner.innerCallback != null) {
				owner.innerCallback.onResult(result);
			}
		}
	}

	@Override
	public void onFinish() {
		synchronized (owner.queryLock) {
			if (owner.innerCallback != null) {
				owner.innerCallback.onFinished();
			}
		}
	}
}
