/*
 * Maps a task that the task bus skipped to the matching ScanHandler finish message. A skipped
 * stage is thus reported the same way as a finished one: the handler still requests that stage's
 * load and checks whether all scanning is done. Status changes are ignored.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.PathScanTask;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.ObsoleteThumbnailScanTask;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.scanengin.TaskBus.ITaskBusCallback;
import com.alterel.scanengin.SysCacheScanTask;

class JunkTaskBusCallback implements ITaskBusCallback {

	final JunkStandardScan scan;

	JunkTaskBusCallback(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void onStatusChanged(int state, int oldState) {
	}

	@Override
	public void onTaskSkipped(IScanTask task) {
		final JunkStandardScan scan = this.scan;

		// A null task, or a task of an unlisted class, posts nothing, so that stage never reports
		// finish from this callback.
		if (task != null) {
			if (task instanceof SdCardCacheScanTask) {
				/*
				 * sdcard
				 */
				scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_SDCARD_FINISH);
			} else if (task instanceof RubbishFileScanTask) {
				/*
				 * 垃圾扫描
				 */
				scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_RUBBISH_FINISH);
			} else if (task instanceof ObsoleteThumbnailScanTask) {
				/*
				 * 缩略图
				 */
				scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_THUMBNAIL_FINISH);
			} else if (task instanceof SysCacheScanTask) {
				/*
				 * 系统缓存
				 */
				scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_SYSCACHE_FINISH);
			} else if (task instanceof PathScanTask) {
				/*
				 * Apk扫描
				 */
				scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_APK_FINISH);
			}
		}
	}

}
