/*
 * Coordinates an SD-card scan through up to three scanners chained by callbacks: a batch scanner
 * in every mode, plus a threaded scanner and a fallback batch scanner in modes 1 and 2. scanPath
 * sends APK files (or, in mode 2, any path) to the batch scanner. It does so directly, or, when
 * started with canWait, through a queue drained by a HandOutThread. Each stage's callback forwards
 * clean results onward or reports them. The state field is shared with the hand-out thread and
 * gates isRunning.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;

public class SecurityScanDispatcher implements ISDCardSecurityScan$ISecurityScanDispatcher {
	private static final int VIRUS_THRESHOLD = 10;

	private static final int BATCH_SIZE_LIMIT = 24;
	private static final int MODE_SINGLE = 1;
	/**
	 * Count of low-risk results from isVirusResult; in mode 1, reaching 10 switches secondary
	 * routing to direct forwarding.
	 */
	int virusCount;
	int scanMode;
	private final LinkedList<String> pathQueue;
	private boolean started;
	/**
	 * Set by every accepted scanPath; finish reports the end itself only while this is still
	 * false.
	 */
	private boolean pendingFlag;
	private boolean finishedFlag;
	// 0 idle, 1 running, 2 canceling, 3 canceled, 4 waiting for finish, 5 finished
	int state;
	private Thread handOutThread;
	private ISDCardSecurityScan$ISecurityScanInnerCallBack callback;
	private ISDCardSecurityScan$ISecurityScanner batchScanner;
	ISDCardSecurityScan$ISecurityScanner threadedScanner;
	ISDCardSecurityScan$ISecurityScanner fallbackScanner;
	/**
	 * Clean results held back by SecondaryScanCallback, guarded by the list's own monitor.
	 */
	private final List<ApkResultImpl> pendingResults;
	private boolean syncMode;

	public SecurityScanDispatcher() {
		virusCount = 0;
		scanMode = MODE_SINGLE;
		pathQueue = new LinkedList();
		started = false;
		pendingFlag = false;
		finishedFlag = false;
		state = 0;
		handOutThread = null;
		callback = null;
		batchScanner = null;
		threadedScanner = null;
		fallbackScanner = null;
		pendingResults = new ArrayList();
		syncMode = false;
	}

	/**
	 * Only low-risk data counts; a result flagged only as dangerous returns false and is not
	 * counted.
	 */
	boolean isVirusResult(IApkResult result) {
		if (result != null) {
			DataInterface.IVirusData dataImpl = result.getVirusData();
			if (dataImpl != null) {
				if (dataImpl.isLowRisk()) {
					virusCount++;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clean means no virus data, or data that is neither low-risk nor dangerous; a null result is
	 * not clean.
	 */
	boolean isClean(IApkResult result) {
		if (result != null) {
			DataInterface.IVirusData dataImpl = result.getVirusData();
			if (dataImpl == null
					|| (!dataImpl.isLowRisk() && !dataImpl.isDangerous())) {
				return true;
			}
		}
		return false;
	}

	boolean isDirectMode(String path) {
		return (TextUtils.isEmpty(path) ? false : 2 == scanMode);
	}

	void addPending(ApkResultImpl result) {
		if (result != null) {
			synchronized (pendingResults) {
				pendingResults.add(result);
			}
		}
	}

	/**
	 * Either forwards every buffered result to the fallback scanner or reports each with the given
	 * source, then empties the buffer. Without a fallback scanner nothing happens and the buffer
	 * is kept.
	 */
	void flushPending(boolean forceDirect, int source) {
		if (fallbackScanner == null) {
			return;
		}
		synchronized (pendingResults) {
			if (pendingResults.size() > 0) {
				for (ApkResultImpl result : pendingResults) {
					if (result != null) {
						if (forceDirect) {
							fallbackScanner.scanResult(result);
						} else {
							notifyResult(result, source);
						}
					}
				}
				pendingResults.clear();
			}
		}
		return;
	}

	void notifyResult(IApkResult apkresult, int i) {
		if (apkresult != null) {
			if (callback != null) {
				long size = ScanFileUtils
						.getFileSize(apkresult.getDigest());
				callback.onApkProgress(apkresult, size, i);
			}
		}
	}

	void notifyPath(String path, int i) {
		if (!TextUtils.isEmpty(path)) {
			if (callback != null) {
				long size = ScanFileUtils.getFileSize(path);
				callback.onPathProgress(path, size, i);
			}
		}
	}

	/**
	 * Forwards the timestamp to the inner callback's onScanStart; reset calls this.
	 */
	void notifyDone(long timestamp) {
		if (callback != null) {
			callback.onScanStart(timestamp);
		}
	}

	/**
	 * Synchronized with finishedFlag, so the end is reported once even when several stage
	 * callbacks finish. state becomes 5 on every call.
	 */
	final synchronized void onAllDone() {
		if (callback != null && !finishedFlag) {
			finishedFlag = true;
			callback.onScanEnd();
		}
		state = 5;
	}

	@Override
	public int start(int scanMode, ISDCardSecurityScan$ISecurityScanInnerCallBack callback, boolean canWait) {
		// Returns 2 for an unsupported mode or a null callback, and 0 if already started.
		// Otherwise it returns the result of startScanners, and started is set only when that
		// result is 0.
		if (!isSupportedMode(scanMode)) {
			return 2;
		} else if (callback == null) {
			return 2;
		} else if (started) {
			return 0;
		}
		syncMode = canWait;
		this.scanMode = scanMode;
		this.callback = callback;
		int ret = 0;
		if (!started) {
			ret = startScanners();
		}
		started = (ret == 0);
		return ret;
	}

	@Override
	public int reset(long timestamp) {
		if (syncMode) {
			synchronized (pathQueue) {
				pathQueue.clear();
			}
		}
		finishedFlag = false;
		pendingFlag = false;
		state = 0;
		synchronized (pendingResults) {
			pendingResults.clear();
		}
		notifyDone(timestamp);
		return 0;
	}

	@Override
	public int scanPath(String path) {
		if (isRunning()) {
			if (TextUtils.isEmpty(path)) {
				return 2;
			}
			pendingFlag = true;
			state = 1;
			// In mode 2, every non-empty path is dispatched. In other modes only APK files are,
			// and the rest are reported with source 0.
			if (isDirectMode(path) || ScanFileUtils.isApkFile(path)) {
				if (syncMode) {
					synchronized (pathQueue) {
						// The thread is made ready under the queue lock before the path is added
						// and notify wakes it.
						ensureHandOutThread();
						pathQueue.add(path);
						pathQueue.notify();
					}
					return 0;
				} else {
					dispatchPath(path);
					return 0;
				}
			} else {
				notifyPath(path, 0);
				return 0;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int finish() {
		if (!started) {
			return 1;
		}
		state = 4;
		if (syncMode) {
			synchronized (pathQueue) {
				// an empty path tells the hand-out thread to finish
				pathQueue.add("");
				pathQueue.notify();
			}
		} else {
			flushPrimary();
		}
		// If no path was accepted, no stage will report an end, so it is reported here.
		if (!pendingFlag) {
			onAllDone();
		}
		return 0;
	}

	@Override
	public int cancel() {
		if (!started) {
			return 1;
		} else {
			// State 2 makes the hand-out thread exit; clearing the queue and notifying wakes it if
			// it is waiting.
			state = 2;
			cancelScanners();
			if (syncMode) {
				synchronized (pathQueue) {
					pathQueue.clear();
					pathQueue.notify();
				}
			}
			return 0;
		}
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int stop() {
		if (!started) {
			return 1;
		} else {
			// Scanners are released and their references dropped, so a later start builds new
			// ones.
			cancel();
			finishScanners();
			started = false;
			return 0;
		}
	}

	/**
	 * Waits once while the queue is empty. It returns null if the queue is still empty after
	 * waking, for example after cancel clears it.
	 */
	final String takePath() {
		synchronized (pathQueue) {
			if (pathQueue.isEmpty()) {
				try {
					pathQueue.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (pathQueue.size() > 0) {
				return pathQueue.removeFirst();
			} else {
				return null;
			}
		}
	}

	private void ensureHandOutThread() {

		if (handOutThread == null) {
			handOutThread = new HandOutThread(this);
		}
		if (!handOutThread.isAlive()) {
			handOutThread.start();
		}
	}

	final boolean dispatchPath(String file) {
		if (batchScanner == null) {
			return false;
		} else {
			batchScanner.scanPath(file);
			return true;
		}
	}

	final void flushPrimary() {
		if (batchScanner == null) {
			return;
		} else {
			batchScanner.flush();
			return;
		}
	}

	private void cancelScanners() {
		if (batchScanner != null) {
			batchScanner.stop();
		}
		if (threadedScanner != null) {
			threadedScanner.stop();
		}
		if (fallbackScanner != null) {
			fallbackScanner.stop();
		}
	}

	/**
	 * Each stage starts only if the previous start returned 0. The batch and threaded scanners get
	 * resolveMode (1 in mode 2, else 0) as polus_SD. The threaded scanner gets one thread, and the
	 * fallback scanner gets batch size 24 and polus_SD 2.
	 */
	private int startScanners() {
		int ret = 0;
		if (isBatchEnabled() && batchScanner == null) {

			batchScanner = new BatchScanner();
			ret = batchScanner.start(
					new PrimaryScanCallback(this),
					BATCH_SIZE_LIMIT, resolveMode(),
					true);
		}
		if (isThreadedEnabled() && ret == 0
				&& threadedScanner == null) {
			threadedScanner = new ThreadedScanner();

			ret = threadedScanner.start(
					new SecondaryScanCallback(this),
					1, resolveMode(), true);
		}
		if (isCloudEnabled() && ret == 0
				&& fallbackScanner == null) {
			fallbackScanner = new BatchScanner();
			ret = fallbackScanner.start(
					new TertiaryScanCallback(this),
					BATCH_SIZE_LIMIT, fallbackBatchSize(),
					true);
		}
		return ret;
	}

	private void finishScanners() {

		if (threadedScanner != null) {
			threadedScanner.release();
			threadedScanner = null;
		}
		if (batchScanner != null) {
			batchScanner.release();
			batchScanner = null;
		}
		if (fallbackScanner != null) {
			fallbackScanner.release();
			fallbackScanner = null;
		}
	}

	private boolean isCloudEnabled() {
		return (1 == scanMode)
				|| (2 == scanMode);
	}

	private boolean isThreadedEnabled() {
		return (1 == scanMode)
				|| (2 == scanMode);
	}

	private boolean isBatchEnabled() {
		return true;
	}

	private int resolveMode() {
		switch (scanMode) {
		case 2:
			return 1;
		default:
			return 0;
		}

	}

	private int fallbackBatchSize() {

		return 2;
	}

	private boolean isSupportedMode(int mode) {
		return (2 == mode)
				|| (1 == mode)
				|| (3 == mode);
	}

	/**
	 * Paths are accepted only after a successful start and while state is 0 or 1.
	 */
	private boolean isRunning() {
		return (!started) ? false : (state == 0)
				|| (1 == state);
	}
}
