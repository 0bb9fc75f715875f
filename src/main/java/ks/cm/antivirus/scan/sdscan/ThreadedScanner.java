/*
 * Looks up a virus name through ScanHelper for each submitted path or APK digest and reports it to
 * a ScanProgressTracker built from the start callback. When started with startEngineUpdate true,
 * work runs on a fixed pool of max_count threads, bounded by a permit count guarded by lock;
 * otherwise it runs on the caller's thread. start launches the engine and its update, and release
 * clears the tracker callback, stops, and ends the engine update. New items are accepted only
 * while started and in status 0 or 1.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.ScanProgressTracker;

public class ThreadedScanner implements ISDCardSecurityScan$ISecurityScanner {

	/**
	 * A permit wait lasts at most 1,200,000 ms, after which the caller proceeds anyway.
	 */
	private static final int PERMIT_WAIT_TIMEOUT_MS = 1200000;

	private int max_count = 1;
	private int cur_count = 0;
	private Object lock;
	private boolean started;
	private boolean isScanning;
	// 0 idle, 1 scanning, 2 stopped, 4 finishing
	private int curStatus;
	private ScanProgressTracker scanProgressTracker;
	private ExecutorService threadPool;
	private boolean isStart;

	public ThreadedScanner() {
		scanProgressTracker = null;
		threadPool = null;
		lock = new Object();
		started = false;
		isScanning = false;
		isStart = false;
		curStatus = 0;
	}

	@Override
	public int start(ISDCardSecurityScan$ISecurityScanResultCallBack callBack,
			int maxThreadCount, int polus_SD, boolean startEngineUpdate) {
		if (callBack != null && maxThreadCount > 0) {
			if (!started) {
				if (scanProgressTracker == null) {
					scanProgressTracker = new ScanProgressTracker(callBack);
				}
				ScanHelper.startEngineUpdate();
				// polus_SD 0 calls startScanEngine; any other value calls startScanEngineAgain.
				if (polus_SD == 0) {
					ScanHelper.startScanEngine();
				} else {
					ScanHelper.startScanEngineAgain();
				}
				max_count = maxThreadCount;
				isStart = startEngineUpdate;
				started = true;
			}
			return 0;
		} else {
			return 2;
		}
	}

	@Override
	public int finish() {
		isScanning = false;
		curStatus = 0;
		return 0;
	}

	@Override
	public int scanPath(String apkPath) {
		if (isValid()) {
			if (TextUtils.isEmpty(apkPath)) {
				return 2;
			} else {
				if (scanProgressTracker != null) {
					scanProgressTracker.onSubmitted(apkPath);
				}
				isScanning = true;
				curStatus = 1;
				return scanPath1(apkPath);
			}
		} else {
			return 1;
		}
	}

	@Override
	public int scanResult(ApkResultImpl apkresult) {
		if (isValid()) {
			if (apkresult != null
					&& !TextUtils.isEmpty(apkresult.getDigest())) {
				if (scanProgressTracker != null) {
					scanProgressTracker.onSubmitted(apkresult.getDigest());
				}
				isScanning = true;
				curStatus = 1;
				return scanResult1(apkresult);
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int flush() {
		if (!started) {
			return 1;
		} else {
			// Only sets status 4, which blocks new submissions, and tells the tracker that
			// submitting has ended; it does not wait for running tasks.
			curStatus = 4;
			if (scanProgressTracker != null) {
				scanProgressTracker.onScanEnd();
			}
			return 0;
		}
	}

	@Override
	public boolean isScanning() {
		return isScanning;
	}

	@Override
	public int stop() {
		if (started) {
			curStatus = 2;
			// A pool exists only in threaded mode. Zeroing permits first wakes any submitter
			// waiting for a permit before shutdownNow interrupts running tasks.
			if (isStart) {
				releasePermit(true);
				stopThreadPool();
			}
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int release() {
		if (!started) {
			return 1;
		} else {
			if (scanProgressTracker != null) {
				scanProgressTracker.clearCallback();
			}
			stop();
			ScanHelper.stopEngineUpdate();
			started = false;
			return 0;
		}
	}

	private synchronized void createThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(max_count);
		}
	}

	private synchronized void stopThreadPool() {
		if (threadPool != null) {
			threadPool.shutdownNow();
			threadPool = null;
		}
	}

	/**
	 * Either zeroes the count (on stop or a rejected submit) or decrements it without going below
	 * zero, then wakes one waiter.
	 */
	void releasePermit(boolean clearCurCount) {
		synchronized (lock) {
			if (clearCurCount) {
				cur_count = 0;
			} else if (cur_count > 0) {
				cur_count--;
			}
			lock.notify();
		}
	}

	private void getPermitToStart() {
		synchronized (lock) {
			// Waits once when all permits are taken. With max_count 1, a second submitter waits
			// until the first task's releasePermit or the timeout.
			if (cur_count >= max_count) {
				try {
					lock.wait(PERMIT_WAIT_TIMEOUT_MS);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			cur_count++;
		}
	}

	/**
	 * Synchronized on this scanner, so submissions run one at a time. releasePermit uses lock
	 * instead and is not held up by a waiting submitter.
	 */
	private synchronized int scanPath1(String pathKey) {
		return isStart ? submitPathToThreadPool(pathKey) : scanPathInDirectly(pathKey);
	}

	private synchronized int scanResult1(ApkResultImpl apkokhttpresult) {
		return isStart ? submitResultToThreadPool(apkokhttpresult)
				: scanResultInDirectly(apkokhttpresult);
	}

	private int submitPathToThreadPool(String pathKey) {
		createThreadPool();
		if (threadPool != null) {
			getPermitToStart();
			try {
				threadPool.submit(new StringScanTask(this, pathKey));
			} catch (RejectedExecutionException rejectedexecutionexception) {
				scanPathInDirectly(pathKey);
				releasePermit(true);
			}
			return 0;
		} else {
			return 1;
		}
	}

	int scanPathInDirectly(String pathKey) {
		String virusName = "";
		// An empty key returns 2 without any report.
		if (!TextUtils.isEmpty(pathKey)) {
			virusName = ScanHelper.getVirusName(pathKey);
			if (scanProgressTracker != null) {
				scanProgressTracker.reportPath(pathKey, virusName);
			}
			return 0;
		} else {
			return 2;
		}
	}

	private int submitResultToThreadPool(ApkResultImpl apkResult) {
		createThreadPool();
		if (threadPool != null) {
			getPermitToStart();
			try {
				threadPool.submit(new ApkScanTask(this, apkResult));
			} catch (RejectedExecutionException rejectedexecutionexception) {
				scanResultInDirectly(apkResult);
				releasePermit(true);
			}
			return 0;
		} else {
			return 1;
		}
	}

	int scanResultInDirectly(ApkResultImpl result) {
		String virusName;
		// The digest is the lookup key; a missing digest gives 2 and no report.
		if (result != null && !TextUtils.isEmpty(result.getDigest())) {
			virusName = ScanHelper.getVirusName(result.getDigest());
			if (scanProgressTracker != null) {
				scanProgressTracker.reportResult(result, virusName);
			}
			return 0;
		} else {
			return 2;
		}
	}

	/**
	 * Unlike BatchScanner's check, no engine object is required, only started and status 0 or 1.
	 */
	private boolean isValid() {
		return !started ? false
				: curStatus == 0
						|| 1 == curStatus;
	}

}
