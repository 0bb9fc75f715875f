/*
 * Delivers cloud scan replies to ScanApkThread. Each reply takes the oldest pending result.
 */
package ks.cm.antivirus.neweng;

import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanResult;

class CloudCallbackAdapter implements CloudScan.ICloudCallback {

	final ScanApkThread owner;

	CloudCallbackAdapter(ScanApkThread scanApkThread) {
		owner = scanApkThread;
	}

	@Override
	public void onResult(IScanData data, ScanResult result) {
		ApkResultImpl r;
		// The reply is matched to the head of pendingResults, not to the data argument, so replies
		// must arrive in submission order.
		synchronized (owner) {
			if (owner.pendingResults == null || owner.pendingResults.size() == 0) {
				return;
			}

			r = owner.pendingResults.get(0);
			owner.pendingResults.remove(0);
		}
		// The callback runs outside the owner's monitor, with progress fixed at 0.
		if (owner.callback != null) {
			owner.callback.onResult(r, 0.0F);
		}
	}

}
