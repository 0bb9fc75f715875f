/*
 * Collects APK paths or results and passes them to the SD-card engine in batches. start creates
 * the engine wrapper once. scanPath and scanResult submit each item, buffer it under lock, and
 * send a copy of the buffer through ScanHelper.scanApks once it reaches batchSize. flush sends any
 * remainder and marks submitting as finished, stop clears the buffer and marks the cloud phase
 * done, and release also stops the scan engine. New items are accepted only while started, with an
 * engine, and in status 0 or 1.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.SdCardVirusScanner;
import ks.cm.antivirus.neweng.cloudscan.ScanTimestamp;

public class BatchScanner implements ISDCardSecurityScan$ISecurityScanner {

	private int batchSize = 1;
	private int polus_SD = 0;
	private List<ApkResultImpl> list;
	private Object lock;
	private SdCardVirusScanner sdCardDetectScanner;
	private boolean started;
	private boolean isScanning;
	private boolean isStart;
	// 0 idle, 1 scanning, 2 stopped, 4 finishing
	private int scanStatus;
	private long timeStamp;

	public BatchScanner() {
		this.sdCardDetectScanner = null;
		this.list = new ArrayList();
		this.lock = new Object();
		this.started = false;
		this.isScanning = false;
		this.isStart = false;
		this.scanStatus = 0;
		this.timeStamp = 0L;
	}

	@Override
	public int start(ISDCardSecurityScan$ISecurityScanResultCallBack callBack,
			int batchSize, int polus_SD, boolean startEnigneUpdate) {
		// Returns 0 when accepted or already started, and 2 for a null callback or a non-positive
		// batch size. A second start keeps the first engine wrapper and its settings.
		if (callBack != null && batchSize > 0) {
			if (!started) {
				if (sdCardDetectScanner == null) {
					sdCardDetectScanner = new SdCardVirusScanner(callBack,
							polus_SD + "");
				}
				isStart = startEnigneUpdate;
				this.batchSize = batchSize;
				this.polus_SD = polus_SD;
				timeStamp = System.currentTimeMillis();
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
		scanStatus = 0;
		synchronized (lock) {
			list.clear();
		}
		return 0;
	}

	@Override
	public int scanPath(String apkPath) {
		if (isValid()) {
			if (TextUtils.isEmpty(apkPath)) {
				return 2;
			} else {
				isScanning = true;
				scanStatus = 1;
				ApkResultImpl rst = sdCardDetectScanner
						.submitPath(apkPath);
				// A null from submitPath gives 22; otherwise addToList may trigger a batch send.
				return rst != null ? addToList(rst) : 22;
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
				isScanning = true;
				scanStatus = 1;
				boolean rst = sdCardDetectScanner.submitApk(apkresult);
				return rst ? addToList(apkresult) : 22;
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}

	@Override
	public int flush() {
		if (started) {
			// Status 4 makes isValid refuse any further submissions.
			scanStatus = 4;
			synchronized (lock) {
				// With buffered items, flushSubmit(true) marks submitting finished before the last
				// batch is sent. With none, finishSubmitting is called directly so the engine
				// still learns that input has ended.
				if (list.size() > 0) {
					int rst = flushSubmit(true);
					list.clear();
					return rst;
				} else if (sdCardDetectScanner != null) {
					sdCardDetectScanner.finishSubmitting();
				}
			}
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isScanning() {
		return isScanning;
	}

	@Override
	public int stop() {
		scanStatus = 2;
		synchronized (lock) {
			list.clear();
		}
		if (sdCardDetectScanner != null) {
			sdCardDetectScanner.markCloudDone();
		}
		return 0;
	}

	@Override
	public int release() {
		if (!started) {
			return 1;
		} else {
			stop();
			ScanHelper.stopScanEngine();
			started = false;
			return 0;
		}
	}

	private int addToList(ApkResultImpl rst) {
		int res = 0;
		synchronized (lock) {
			list.add(rst);
			// With batchSize 24, the 24th buffered item triggers a send and clears the buffer, so
			// the next item starts a new batch.
			if (list.size() >= batchSize) {
				res = flushSubmit(false);
				list.clear();
			}
		}
		return res;
	}

	private int flushSubmit(boolean finish) {
		if (list == null || list.isEmpty() || sdCardDetectScanner == null) {
			return 2;
		}
		// A copy is sent because the caller clears list as soon as this returns.
		List<ApkResultImpl> keeper = new ArrayList();
		keeper.addAll(list);

		if (finish) {
			sdCardDetectScanner.finishSubmitting();
		}
		ScanTimestamp tmstp = new ScanTimestamp();
		tmstp.ts = this.timeStamp;
		ScanHelper.scanApks(polus_SD, keeper, sdCardDetectScanner,true, tmstp);
		return 0;
	}

	private boolean isValid() {
		return !started || sdCardDetectScanner == null ? false
				: scanStatus == 0
						|| 1 == scanStatus;
	}
}
