/*
 * Estimates how long an APK scan has left and sends the estimate through an IApkScanTimeCallback.
 * start records the total and the start time and reports the scan mode. onResult counts results
 * and reports after each batch. finish reports 0.
 */
package ks.cm.antivirus.apkscan;

import android.os.RemoteException;

import ks.cm.antivirus.neweng.IApkResult;

public class ScanProgressTracker {
	
	private static final int LOCAL_BATCH  = 10;
	private static final int CLOUD_BATCH = 20;
	
	private IApkScanTimeCallback callback;
	private ScanType scanType;
	private long startTime;
	private int totalCount;
	private int cloudCount;
	private int localThreatCount;
	
	public ScanProgressTracker(ScanType scanType, IApkScanTimeCallback callback) {
		this.scanType = scanType;
		this.callback = callback;
	}
	
	public void start(int countOfToScan) {
		this.totalCount = countOfToScan;
		this.cloudCount = 0;
		this.localThreatCount = 0;
		this.startTime = System.currentTimeMillis();
		if (this.callback != null) {
			try {
				this.callback.onCloudFlag(this.scanType == ScanType.Cloud ? true : false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onPackageChanged(String pkg) {
		
	}
	
	/**
	 * cloudCount counts every result in both modes. In Local mode only system-app results advance
	 * the batch, so an estimate goes out at each 10th system app; in Cloud mode it goes out at
	 * each 20th result.
	 */
	public void onResult(IApkResult as) {
		this.cloudCount++;
		
		if (this.scanType == ScanType.Local && as != null) {
			if (as.isSystemApp()) {
				this.localThreatCount++;
			}
		}
		
		boolean shouldReport = false;
		switch (this.scanType) {
		case Local:
			shouldReport = (as != null && as.isSystemApp() && this.localThreatCount != 0 && this.localThreatCount % LOCAL_BATCH == 0) ? true : false;
			break;

		case Cloud:
			shouldReport = (this.cloudCount % CLOUD_BATCH == 0) ? true : false;
			break;
		}
		if (shouldReport) {
			this.reportRemainingTime();
		}
	
	}
	
	public void finish() {
		if (this.callback != null) {
			try {
				this.callback.onTimeEstimate(0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void reportRemainingTime() {
		long currentTimeConsumed = System.currentTimeMillis() - this.startTime;
		// Elapsed time per counted result, times the results still to come. For example, Cloud
		// mode with 100 packages, 4000 ms after 20 results, gives 4000/20*80 = 16000 ms. A
		// negative value, which happens when more results arrive than were announced, is clamped
		// to 0.
		long remainingTime = (long)(currentTimeConsumed * 1.0f /
				((this.scanType == ScanType.Local) ? this.localThreatCount : this.cloudCount) *
				(this.totalCount - this.cloudCount));
		if (remainingTime < 0) {
			remainingTime = 0;
		}
		if (this.callback != null) {
			try {
				this.callback.onTimeEstimate(remainingTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
