/*
 * Runs an installed-package scan on its own thread and reports each package name and scan result
 * to an inner callback. The app's own package is skipped. In cloud mode, results marked reported
 * are queued, and every BATCH_SIZE of them go to scanApi.scanCloud with a BatchScanCallback. The
 * volatile state goes 0 (created) to 1 (running) to 3 (cancelled or done). Every callback call
 * happens under lock, so cancel() can null the callback while the loop runs.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanData;
import ks.cm.antivirus.utils.PackageUtils;

class ApkExamThread extends Thread {

	private final static int BATCH_SIZE = 20;
	private final static int CLOUD_TIMEOUT_MS = 10000;

	private final IScanApi scanApi;
	ScanApkImpl.IApkScanImplInnerCallback callback;

	private final List<PackageInfo> packages;
	/**
	 * Values used are 0, 1 and 3; the loop and the final flush both test this without the lock,
	 * which is why it is volatile.
	 */
	private volatile int state = 0;
	private boolean useCloud = true;

	/**
	 * Guards reads and writes of callback so a callback is never invoked after cancel() has sent
	 * onFinish and cleared it.
	 */
	final byte[] lock = new byte[0];
	List<ApkResultImpl> pendingResults;

	ApkExamThread(Context context, List<PackageInfo> packages,
			ScanApkImpl.IApkScanImplInnerCallback callback, boolean useCloud) {
		scanApi = new ApkScanApiImpl(context, useCloud);
		this.packages = packages;
		this.callback = callback;
		this.useCloud = useCloud;
		this.setName("ApkScanExamThread");
	}

	ApkExamThread(Context context, List<PackageInfo> packages,
			ScanApkImpl.IApkScanImplInnerCallback callback, boolean useCloud,
			boolean isFullScan) {
		scanApi = new ApkScanApiImpl(context, useCloud, isFullScan);
		this.packages = packages;
		this.callback = callback;
		this.useCloud = useCloud;
		this.setName("ApkScanExamThread");
	}

	/**
	 * Sends onFinish at most once, because callback is nulled in the same locked block; a cancel
	 * before run() starts makes run() return at once.
	 */
	public void cancel() {
		synchronized (lock) {
			state = 3;
			if (callback != null) {
				callback.onFinish();
			}
			callback = null;
		}
	}

	@Override
	public void run() {
		synchronized (lock) {
			if (state == 3) {
				return;
			}
			state = 1;
		}
		// An empty or null list still ends in state 3 with one onStart call, the same call the
		// normal path makes after the loop.
		if (packages == null || packages.size() == 0) {
			state = 3;
			synchronized (lock) {
				if (callback != null) {
					callback.onStart();
				}
			}
			return;
		}

		String selfName = PackageUtils.getAppPackageName();
		for (PackageInfo pi : packages) {
			if (pi.packageName.equals(selfName)) {
				continue;
			}
			// Checked before each package, so a cancel stops the loop within one package scan.
			if (state == 3) {
				break;
			}
			synchronized (lock) {
				if (callback != null) {
					callback.onPackage(pi.packageName);
				}
			}
			ApkResultImpl result = scanApi.scanPackage(pi);
			if (result != null) {
				// Reported results in cloud mode wait for the cloud batch; all other non-null
				// results go straight to the callback.
				if (useCloud && result.reported) {
					queueResult(result);
				} else {
					synchronized (lock) {
						if (callback != null) {
							callback.onResult(result);
						}
					}
				}
			}
		}

		// Skipped after a cancel, so a cancelled scan never sends the last partial batch.
		if (state == 1) {
			flushToCloud();
			state = 3;
			synchronized (lock) {
				if (callback != null) {
					callback.onStart();
				}
			}
		}
	}

	/**
	 * The list is created on first use; reaching 20 entries triggers a flush of the whole list.
	 */
	private void queueResult(ApkResultImpl r) {
		if (pendingResults == null) {
			pendingResults = new ArrayList<ApkResultImpl>();
		}
		pendingResults.add(r);
		if (pendingResults.size() >= BATCH_SIZE) {
			flushToCloud();
		}
	}

	private void flushToCloud() {
		if (pendingResults == null || pendingResults.size() == 0) {
			return;
		}

		// Only appName, appId and packageName of each queued result are sent to the cloud scan.
		List<IScanData> dataList = new ArrayList<IScanData>();
		final int count = pendingResults.size();
		for (int i = 0; i < count; i++) {
			ApkResultImpl r = pendingResults.get(i);
			dataList.add(new ScanData(r.appName, r.appId, r.packageName));
		}

		scanApi.scanCloud(dataList, CLOUD_TIMEOUT_MS, new BatchScanCallback(this));
	}
}
