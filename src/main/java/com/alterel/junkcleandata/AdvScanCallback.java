/*
 * Translates events from a rubbish file scan task into messages on the owning scanner's handler
 * and drives progress for up to four stages. Each stage, chosen by arg1, has its own
 * ProgressController reporting through a ProgressForwarder. A start event arms that stage's
 * controller with the scanner's progressTotal and the value from getDelay, step-count and step
 * events feed it, and the finish event closes all four before posting the rubbish-finish message.
 * Item-found events are dropped once the scanner's stopRequested flag is set, while the other
 * events keep flowing.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.util.ProgressController;

class AdvScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;

	/**
	 * One controller per stage index 0 to 3, looked up by getThrottle.
	 */
	private ProgressController primaryThrottle;

	private ProgressController secondaryThrottle;

	private ProgressController tertiaryThrottle;

	private ProgressController quaternaryThrottle;

	AdvScanCallback(JunkStandardScan scan) {
		super();
		this.scanner = scan;
		// All four get 0 as their second constructor argument, and each reports through its own
		// ProgressForwarder to the same scanner.
		primaryThrottle = new ProgressController(new ProgressForwarder(scanner), 0);
		secondaryThrottle = new ProgressController(new ProgressForwarder(scanner), 0);
		tertiaryThrottle = new ProgressController(new ProgressForwarder(scanner), 0);
		quaternaryThrottle = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case RubbishFileScanTask.EVENT_TYPE_12: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(31,
					obj));
			break;
		}
		case RubbishFileScanTask.EVENT_TYPE_11: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(26,
					obj));
			break;
		}
		case RubbishFileScanTask.EVENT_TYPE_10: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(27,
					obj));
			break;
		}
		case RubbishFileScanTask.EVENT_UPDATE_ITEM: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(
					9, arg1,
					arg2, obj));
			break;
		}
		case RubbishFileScanTask.EVENT_FOUND_ITEM: {
			if (!(scanner.stopRequested))
				scanner.handler.sendMessage(scanner.handler
						.obtainMessage(
								ScanHandler.MSG_SCAN_FILE,
								arg1, arg2, obj));
			break;
		}
		case RubbishFileScanTask.EVENT_STEP: {
			getThrottle(arg1).advance();
			break;
		}
		case RubbishFileScanTask.EVENT_ADD_STEPS: {
			getThrottle(arg1).setDivisor(arg2);
			break;
		}
		case RubbishFileScanTask.EVENT_STARTED: {
			getThrottle(arg1).startControl(scanner.progressTotal,
					getDelay(arg1), true);
			break;
		}
		case RubbishFileScanTask.EVENT_FINISHED: {
			// Every stage is finished here, including any that never received a start event.
			primaryThrottle.finish();
			secondaryThrottle.finish();
			tertiaryThrottle.finish();
			quaternaryThrottle.finish();
			scanner.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_RUBBISH_FINISH);
			break;
		}
		case RubbishFileScanTask.EVENT_SCAN_PATH: {
			scanner.handler
					.sendMessage(scanner.handler
							.obtainMessage(
									0,
									obj));
			break;
		}
		}
	}

	/**
	 * Maps a stage index to its controller and returns null for any other index, so stage events
	 * must carry 0 to 3 in arg1.
	 */
	private ProgressController getThrottle(int stage) {
		ProgressController result = null;
		switch (stage) {
		case 0:
			result = primaryThrottle;
			break;
		case 1:
			result = secondaryThrottle;
			break;
		case 2:
			result = tertiaryThrottle;
			break;
		case 3:
			result = quaternaryThrottle;
			break;
		default:
			result = null;
		break;
		}
		return result;
	}

	/**
	 * Value passed to startControl per stage: 2600 for stage 0, 800 for stage 2, and 0 for stages
	 * 1, 3 and any other index.
	 */
	private int getDelay(int stage) {
		int result = 0;
		switch (stage) {
		case 0:
			result = 2600;
			break;
		case 2:
			result = 800;
			break;
		}
		return result;
	}

}
