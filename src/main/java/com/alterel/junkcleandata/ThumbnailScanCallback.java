package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.util.ProgressController;

/**
 * Relays the obsolete-thumbnail scan: 3 starts the progress, 4 gives its divisor (arg2), 7 a
 * replaced result pair, 2 the end (posted as MSG_SCAN_THUMBNAIL_FINISH).
 */
class ThumbnailScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;
	private ProgressController pc;

	ThumbnailScanCallback(JunkStandardScan scan) {
		this.scanner = scan;
		pc = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 3:
			pc.startControl(scanner.progressTotal, 2000, true);
			break;
		case 4:
			pc.setDivisor(arg2);
			break;
		case 7:
			if (!scanner.stopRequested) {
				scanner.handler.sendMessage(scanner.handler.obtainMessage(
						ScanHandler.MSG_SCAN_FILE_REPLACED, arg1, arg2, obj));
			}
			break;
		case 8:
			scanner.handler.sendMessage(scanner.handler.obtainMessage(0, obj));
			break;
		case 2:
			pc.finish();
			scanner.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_THUMBNAIL_FINISH);
			break;
		default:
			break;
		}
	}
}
