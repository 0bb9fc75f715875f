/*
 * Forwards ScanApkImpl's inner scan events to owner.innerCallbackSecondary under
 * owner.callbackLock, renaming them to onPackageScanned, onStarted and onFinished. onResult first
 * persists trusted results.
 */
package ks.cm.antivirus.neweng;

import ks.cm.antivirus.neweng.db.ScanDbManager;

class ScanApkCallbackAdapter implements ScanApkImpl.IApkScanImplInnerCallback {

	final ScanApkImpl owner;

	ScanApkCallbackAdapter(ScanApkImpl scanApkImpl) {
		owner = scanApkImpl;
	}

	@Override
	public void onProgress(int index) {
		// Holding callbackLock means a swap of the secondary callback on another thread cannot
		// happen mid-call.
		synchronized (owner.callbackLock) {
			if (owner.innerCallbackSecondary != null) {
				owner.innerCallbackSecondary.onProgress(index);
			}
		}
	}

	@Override
	public void onPackage(String packName) {
		synchronized (owner.callbackLock) {
			if (owner.innerCallbackSecondary != null) {
				owner.innerCallbackSecondary.onPackageScanned(packName);
			}
		}
	}

	@Override
	public void onResult(ApkResultImpl result) {

		if (owner.scanner == null) {
			owner.scanner = ScanDbManager.getInstance(owner.context);
		}

		// The trusted flag is cleared after the write so the same result is never stored twice.
		if (result != null && result.trusted) {
			owner.scanner.enqueueWrite(result.toResultBean());
			owner.scanner.onRecordUpdated(result.toResultBean());
			result.trusted = false;
		}

		synchronized (owner.callbackLock) {
			if (owner.innerCallbackSecondary != null) {
				owner.innerCallbackSecondary.onResult(result);
			}
		}
	}

	@Override
	public void onStart() {
		synchronized (owner.callbackLock) {
			if (owner.innerCallbackSecondary != null) {
				owner.innerCallbackSecondary.onStarted();
			}
		}
	}

	@Override
	public void onFinish() {
		synchronized (owner.callbackLock) {
			if (owner.innerCallbackSecondary != null) {
				owner.innerCallbackSecondary.onFinished();
			}
		}
	}

}
