/*
 * Serializes scan events for JunkStandardScan on the Looper of the thread that created it, since
 * the no-argument Handler constructor binds the current thread's Looper. Per-item messages add
 * processes, junk items, group files and APKs to scan.manager unless stopRequested is set. Each
 * stage finish message requests that stage's load in the manager, refreshes the scan result, and
 * calls onAllScanFinished if the manager is idle and allScanFinishHandled is false. Any message
 * that does not return early is then forwarded to scan.scanCallback.
 */
package com.alterel.junkcleandata;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.ScanResultPair;
import com.alterel.util.SpeedTestTimer;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;

/**
 * 扫描消息处理
 */
class ScanHandler extends Handler {
	final JunkStandardScan scan;

	ScanHandler(JunkStandardScan scan) {
		super();
		this.scan = scan;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PROCESS_SCANED:
			// Item messages are dropped once a stop is requested, and the early return also skips
			// forwarding to scanCallback.
			if (scan.stopRequested)
				return;
			scan.manager.addCheckedProcess((ProcessModel) msg.obj);
			break;
		case MSG_PROCESS_CACHE_FINISH:
			// Each finish case logs the elapsed time of the "test" timer under the "test" tag.
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx process cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestProcessLoad();
			// Earlier remains are restored only when no stop was requested, but the load request
			// and the finish check still run.
			if (!scan.stopRequested) {
				scan.restoreLastRemains();
			}
			// The same idle and allScanFinishHandled test is repeated in every stage case, so
			// whichever stage finishes while the manager is idle can trigger onAllScanFinished.
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_SDCARD_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx sd cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestChildLoad();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_RUBBISH_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx rubbish cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestGroupLoad();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_SYSCACHE_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx sys cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestJunkLoad();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_TEMP_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx tmp cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestFlag64Load();
			scan.updateScanResult();
			if (scan.manager.isIdle()  && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_FINISH:
			// This case only notifies the observer and does not touch the manager.
			if (scan.junkObserver != null) {
				scan.junkObserver.onScanFinish(JunkScanType.SCAN_STD
						.toString());
			}
			break;
		case MSG_SCAN_THUMBNAIL_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx thu cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestFlag32Load();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_LOG_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx log cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestFlag128Load();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_APK_FINISH:
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx apk cach:: " + SpeedTestTimer.getElapsedMs("test"));
			scan.manager.requestSysEntryLoad();
			scan.updateScanResult();
			if (scan.manager.isIdle() && !scan.allScanFinishHandled) {				
				scan.onAllScanFinished();
			}
			break;
		case MSG_SCAN_CLEANED:
			if (scan.stopRequested)
				return;
			scan.manager.addJunkItem((JunkItem) msg.obj);
			break;
		case MSG_SCAN_FILE:
			if (scan.stopRequested)
				return;
			// arg1 is passed through as the group argument.
			scan.manager.addGroupItem(msg.arg1,
					((JunkFileItem) msg.obj));
			break;
		case MSG_SCAN_APK_SCANED:
			if (scan.stopRequested)
				return;
			scan.recordApkPath((ApkModel) msg.obj);
			break;
		case MSG_SCAN_FILE_REPLACED:
			if (scan.stopRequested)
				return;
			// obj is a ScanResultPair of old and new item, as ScanStateCallback sends with arg1
			// set to 1.
			scan.manager.replaceGroupItem(msg.arg1,
					(ScanResultPair) msg.obj);
			break;
		case MSG_PROCESS_UPDATED:
			if (scan.stopRequested)
				return;
			scan.manager.updateProcess((ProcessModel) msg.obj);
			break;
		case MSG_SCAN_FINISH_EMPTY:
			// This case only logs timing; no load is requested and no finish check is made.
			SpeedTestTimer.markEnd("test");
			Log.v("test", "xxxxxxxxxxxxxxx finish cach:: " + SpeedTestTimer.getElapsedMs("test"));
			break;
		case MSG_SCAN_PROGRESS:
			// Posts a no-op EmptyTaskRunnable one second later.
			scan.handler.postDelayed(
					new EmptyTaskRunnable(this),
					1000);
			break;
		default:
			break;
		}

		// Forwarding happens after the manager update, so scanCallback sees the message with the
		// manager already changed.
		if (scan.scanCallback != null) {
			scan.scanCallback.onMessage(msg.what, msg.arg1, msg.arg2,
					msg.obj);
		}

	}
	
	// 扫描完成
	static final int MSG_SCAN_FINISH = 13;
	static final int MSG_SCAN_FINISH_EMPTY = 28;
	
	// 扫描进度
	static final int MSG_SCAN_PROGRESS = 29;

	// 进程扫描完成
	static final int MSG_PROCESS_CACHE_FINISH = 3;

	/**
	 * JunkTaskBusCallback sends these same stage finish codes when the task bus skips that stage's
	 * task.
	 */
	static final int MSG_SCAN_SDCARD_FINISH = 5;
	static final int MSG_SCAN_RUBBISH_FINISH = 6;
	static final int MSG_SCAN_SYSCACHE_FINISH = 4;
	static final int MSG_SCAN_THUMBNAIL_FINISH = 32;
	static final int MSG_SCAN_TEMP_FINISH = 12;
	static final int MSG_SCAN_APK_FINISH = 25;
	static final int MSG_SCAN_LOG_FINISH = 17;

	// 常规扫描发现新进程
	static final int MSG_PROCESS_SCANED = 1;
	static final int MSG_PROCESS_UPDATED = 11;
	static final int MSG_SCAN_APK_SCANED = 24;
	static final int MSG_SCAN_FILE_REPLACED = 9;
	/**
	 * MSG_SCAN_FILE and MSG_SCAN_FILE_REPLACED carry the group in arg1.
	 */
	static final int MSG_SCAN_FILE = 8;
	static final int MSG_SCAN_CLEANED = 7;
}
