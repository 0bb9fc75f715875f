/*
 * A worker thread that scans a list of packages one by one with ApkScanApiImpl, skipping this
 * app's own package. In cloud mode, results marked reported are held and sent to the cloud scan in
 * batches of up to 20 with a 10-second timeout. Other results go straight to callback.onResult.
 * The volatile state is written by stopThread, pauseThread and resumeThread from other threads and
 * read before each package.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.cloudscan.IScanData;
import ks.cm.antivirus.neweng.cloudscan.ScanData;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * 扫描线程
 */
class ScanApkThread extends Thread {

	private final List<PackageInfo> packages;
	final IScanApkCallBack callback;
	private final IScanApi scanner;
	// 线程状态
	// 0 Not started
	// 1 Normal operation
	// 2 Paused
	// 3 Forced exit
	private volatile int state = 0;

	// 是否云检测
	private boolean cloudMode = true;
	// 缓存的列表结果
	List<ApkResultImpl> pendingResults = null;
	// 每批云检测的最大数量
	private static final int MAX_BATCH_SIZE = 20;
	private static final int CLOUD_TIMEOUT_MS = 10000;

	ScanApkThread(Context context, List<PackageInfo> pkgs,
				  IScanApkCallBack c, boolean cloudMode) {
		this.scanner = new ApkScanApiImpl(context, cloudMode);
		this.packages = pkgs;
		this.callback = c;
		this.cloudMode = cloudMode;
		this.setName("ScanApkThread");
	}

	/**
	 * Stop scanning
	 */
	void stopThread() {
		this.state = 3;
	}

	/**
	 * Pause scanning
	 */
	void pauseThread() {
		this.state = 2;
	}

	/**
	 * Resume scanning
	 */
	void resumeThread() {
		this.state = 1;
	}

	public void run() {
		this.state = 1;
		// An empty or null list finishes at once, with no scanning.
		if (this.packages == null || this.packages.size() == 0) {
			if (callback != null) {
				callback.onFinish();
			}
		} else {
			for (PackageInfo info : this.packages) {
				if (info.packageName.equals(PackageUtils.getAppPackageName())) {
					continue;
				}
				// Check the state before scanning each package
				if (state != 1) {
					if (state == 2) {
						this.waitWhilePaused();
					} else if (state == 3) {
						break;
					}
				}
				ApkResultImpl bean = this.scanner.scanPackage(info);
				if (bean != null) {
					// 如果是在开启状态的话, 则将结果收集起来再统一发送云端服务器
					if (cloudMode && bean.reported) {
						this.addPending(bean);
					} else {
						if (this.callback != null) {
							this.callback.onResult(bean, 0.0F);
						}
					}
				}
			}
			// After a stop, state is 3 here, so nothing is flushed and onFinish is not called.
			if (this.state == 1) {
				// 剩余的结果需要flush发送出去
				flushPending();
				if (this.callback != null) {
					this.callback.onFinish();
				}
				this.state = 3;
			}
		}
	}

	private void addPending(ApkResultImpl result) {
		if (this.pendingResults == null) {
			this.pendingResults = new ArrayList<ApkResultImpl>();
		}
		this.pendingResults.add(result);
		// The 20th held result triggers a cloud send without waiting for the loop to end.
		if (this.pendingResults.size() >= MAX_BATCH_SIZE) {
			this.flushPending();
		}
	}

	private void flushPending() {
		if (this.pendingResults == null || this.pendingResults.size() == 0) {
		} else {
			List<IScanData> infos = new ArrayList<IScanData>();
			int maxSize = this.pendingResults.size();
			for (int i = 0; i < maxSize; i++) {
				ApkResultImpl result = this.pendingResults.get(i);
				// Each cloud request item carries only the app name, app id and package name of a
				// held result.
				infos.add(new ScanData(result.appName, result.appId, result.packageName));
			}
			this.scanner.scanCloud(infos, CLOUD_TIMEOUT_MS,
					new CloudCallbackAdapter(this));
		}
	}

	private void waitWhilePaused() {
		while (this.state == 2) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
	}

	interface IScanApkCallBack
	{
		public void onFinish();

		public void onResult(ApkResultImpl res, float cost_ms);
	}
}
