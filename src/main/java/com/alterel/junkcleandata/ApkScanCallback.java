/*
 * Relays callbacks from an APK scan to the scanner's handler and runs one ProgressController for
 * it. Code 7 starts the controller against progressTotal with the value 2000, code 6 advances it,
 * and code -1 finishes it before posting the APK-finish message. Codes 8 and 5 are suppressed
 * after a stop request, codes 4 and 9 always pass through, and other codes are ignored.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.util.ProgressController;

class ApkScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;
	private ProgressController pc;

	ApkScanCallback(JunkStandardScan scan) {
		super();
		this.scanner = scan;
		pc = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 8: {
			if (!(scanner.stopRequested))
				scanner.handler.sendMessage(scanner.handler.obtainMessage(
						8, arg1, arg2, obj));
			break;
		}
		case 7: {
			pc.startControl(scanner.progressTotal, 2000, true);
			break;
		}
		case 6: {
			pc.advance();
			break;
		}
		case 5: {
			if (!(scanner.stopRequested))
				scanner.handler.sendMessage(scanner.handler.obtainMessage(ScanHandler.MSG_SCAN_APK_SCANED,
						obj));
			break;
		}
		case 4: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(0,
					obj));
			break;
		}
		case -1: {
			pc.finish();
			scanner.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_APK_FINISH);
			break;
		}
		case 9: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(9, arg1,
					arg2, obj));
			break;
		}
		}
	}
}
