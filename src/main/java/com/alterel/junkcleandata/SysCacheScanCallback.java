/*
 * Relays system cache scan events to the scanner's handler through one ProgressController. The
 * total event starts it against progressTotal with the value 1100 and sets its divisor to arg1,
 * and each item-done event advances it. The finish event closes it before posting the
 * system-cache-finish message. Found items go out as message 7 unless a stop was requested.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.SysCacheScanTask;
import com.alterel.util.ProgressController;

class SysCacheScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;

	private ProgressController pc;

	SysCacheScanCallback(JunkStandardScan scan) {
		super();
		this.scanner = scan;
		pc = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case SysCacheScanTask.MSG_ITEM_DONE: {
			pc.advance();
			break;
		}
		case SysCacheScanTask.MSG_TOTAL: {
			pc.startControl(scanner.progressTotal, 1100, true);
			pc.setDivisor(arg1);
			break;
		}
		case SysCacheScanTask.MSG_ITEM_FOUND: {
			if (!(scanner.stopRequested))
				scanner.handler.sendMessage(scanner.handler.obtainMessage(
						7, obj));
			break;
		}
		case SysCacheScanTask.MSG_ITEM_START: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(
					0, obj));
			break;
		}
		case SysCacheScanTask.MSG_FINISHED: {
			pc.finish();
			scanner.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_SYSCACHE_FINISH);
			break;
		}
		}
	}

}
