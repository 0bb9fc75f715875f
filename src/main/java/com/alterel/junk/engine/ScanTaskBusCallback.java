/*
 * Turns a task that the task bus skipped into an empty message on JunkEngine's messageHandler,
 * with one code per task class. A skipped thumbnail or rubbish task therefore posts the same code
 * (32 or 6) that CacheScanCallback and RubbishScanCallback post from onMessage. Status changes are
 * ignored.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.PathScanTask;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.scanengin.ObsoleteThumbnailScanTask;
import com.alterel.scanengin.TaskBus.ITaskBusCallback;
import com.alterel.scanengin.SysCacheScanTask;

class ScanTaskBusCallback implements ITaskBusCallback {

	final JunkEngine scanner;

	ScanTaskBusCallback(JunkEngine scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onStatusChanged(int state, int oldState) {
	}

	@Override
	public void onTaskSkipped(IScanTask task) {
		final JunkEngine scanner = this.scanner;

		// A null task, or a task of a class not listed, sends nothing. The instanceof checks run
		// in order, so the first matching class decides the code.
		if (task != null) {
			if (task instanceof SdCardCacheScanTask) {
				scanner.messageHandler.sendEmptyMessage(5);
			} else if (task instanceof RubbishFileScanTask) {
				scanner.messageHandler.sendEmptyMessage(6);
			} else if (task instanceof ObsoleteThumbnailScanTask) {
				scanner.messageHandler.sendEmptyMessage(32);
			} else if (task instanceof SysCacheScanTask) {
				scanner.messageHandler.sendEmptyMessage(4);
			} else if (task instanceof PathScanTask) {
				scanner.messageHandler.sendEmptyMessage(25);
			}
		}
	}

}
