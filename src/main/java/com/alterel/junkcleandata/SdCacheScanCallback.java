/*
 * Relays SD card cache scan events to the scanner's handler and drives one ProgressController. A
 * count event starts the controller against progressTotal with the value 3600 and then sets its
 * divisor from arg1. Each scan-start event advances it, and the finish event closes it before
 * posting the SD-card-finish message. Found items, posted as message 7, are dropped after a stop
 * request.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.util.ProgressController;

class SdCacheScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;

	private ProgressController pc;

	SdCacheScanCallback(JunkStandardScan scan) {
		super();
		this.scanner = scan;
		pc = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case SdCardCacheScanTask.MSG_PROGRESS: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(
					31, obj));
			break;
		}
		case SdCardCacheScanTask.MSG_SCAN_START: {
			pc.advance();
			break;
		}
		case SdCardCacheScanTask.MSG_SCAN_COUNT: {
			pc.startControl(scanner.progressTotal, 3600, true);
			pc.setDivisor(arg1);
			break;
		}
		case SdCardCacheScanTask.MSG_ITEM_FOUND: {
			if (!(scanner.stopRequested))
				scanner.handler.sendMessage(scanner.handler.obtainMessage(
						7, obj));
			break;
		}
		case SdCardCacheScanTask.MSG_SCAN_PATH: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(
					0, obj));
			break;
		}
		case SdCardCacheScanTask.MSG_SCAN_FINISHED: {
			pc.finish();
			scanner.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_SDCARD_FINISH);
			break;
		}
		}
	}

}
