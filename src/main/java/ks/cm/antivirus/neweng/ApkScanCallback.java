/*
 * Handles per-result and finish events from ScanApkThread for ScanApkImpl. Each result is
 * persisted when trusted and passed to BlockController when flagged. In sync mode it wakes the
 * thread waiting on the owner.
 */
package ks.cm.antivirus.neweng;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ks.cm.antivirus.neweng.db.ScanDbManager;

class ApkScanCallback implements ScanApkThread.IScanApkCallBack {

	final ScanApkImpl owner;

	ApkScanCallback(ScanApkImpl scanApkImpl) {
		owner = scanApkImpl;
	}

	@Override
	public void onResult(ApkResultImpl result, float progress) {

		// The database manager is fetched lazily on the first result and kept on the owner.
		if (owner.scanner == null) {
			owner.scanner = ScanDbManager.getInstance(owner.context);
		}

		// In sync mode appName is reset to the package's current install path; any lookup failure,
		// such as a package gone since the scan, is ignored.
		if (owner.syncMode) {
			try {
				PackageManager manager = owner.context.getPackageManager();
				if (manager != null && result != null && !TextUtils.isEmpty(result.packageName)) {
					PackageInfo info = manager.getPackageInfo(result.packageName, 0);
					if (!info.applicationInfo.publicSourceDir.equals(result.appName)) {
						result.appName = info.applicationInfo.publicSourceDir;
					}
				}
			} catch (Exception e) {
			}
		}

		// Counted for every event, null results included, so the index passed on is one-based.
		owner.scanIndex++;
		if (result != null && result.trusted) {
			owner.scanner.enqueueWrite(result.toResultBean());
			owner.scanner.onRecordUpdated(result.toResultBean());
			// Clearing trusted keeps the same result object from being written twice.
			result.trusted = false;
		}

		if (result != null && result.loaded && result.getReplaceResult() != null
				&& result.getReplaceResult().isSecondFlag()) {
			BlockController controller = BlockController.getInstance(owner.context);
			controller.addResult(result);
		}

		if (owner.callBack != null) {
			owner.callBack.onResult(result, owner.scanIndex, progress);
		}
	}

	@Override
	public void onFinish() {
		if (owner.callBack != null) {
			owner.callBack.onStart();
		}
		// notify needs the owner's monitor; the scanning caller waits on that same object.
		if (owner.syncMode) {
			synchronized (owner) {
				owner.notify();
			}
		}
	}

}
