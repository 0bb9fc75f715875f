/*
 * Builds one growing JunkFileItem from rubbish scan events and drives a single ProgressController.
 * Code 3 sets the item's fixed attributes and starts the controller, and codes 20 and 21 set its
 * divisor and advance it. Each code 2 adds one path and posts the previous and updated items, and
 * code 4 finishes the controller and posts message 17.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.PathTimestamp;
import com.alterel.util.ProgressController;

class RubbishScanCallback implements IScanTaskCallback {

	final JunkStandardScan scanner;

	/**
	 * Current result; on every found path it is replaced by a new item rather than changed in
	 * place.
	 */
	private com.drarivik.junk.model.JunkFileItem resultList;

	private ProgressController pc;

	RubbishScanCallback(JunkStandardScan scan) {
		super();
		this.scanner = scan;
		resultList = new com.drarivik.junk.model.JunkFileItem();
		pc = new ProgressController(new ProgressForwarder(scanner), 0);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 4: {
			pc.finish();
			scanner.handler.sendEmptyMessage(17);
			break;
		}
		case 3: {
			initResult();
			pc.startControl(scanner.progressTotal,
					JunkStandardScan.rubbishProgressTime, true);
			break;
		}
		case 2: {
			com.drarivik.junk.model.JunkFileItem preResult = resultList;
			// Building a new item keeps the previous one as a separate object, so the pair posted
			// below holds two distinct items.
			resultList = new com.drarivik.junk.model.JunkFileItem(preResult);
			PathTimestamp pathTimestamp = (PathTimestamp) obj;
			resultList.addPath(pathTimestamp.path);
			resultList.setFileCount((long) resultList.getPathList().size());
			resultList.setSize(resultList.getSize() + pathTimestamp.modifiedTime);
			scanner.handler.sendMessage(scanner.handler.obtainMessage(9,
					1, 0, new com.alterel.scanengin.ScanResultPair(preResult,
							resultList)));
			break;
		}
		case 21: {
			pc.advance();
			break;
		}
		case 20: {
			pc.setDivisor(arg1);
			break;
		}
		case 1: {
			scanner.handler.sendMessage(scanner.handler.obtainMessage(0,
					obj));
			break;
		}
		}
	}

	/**
	 * Sets only the display attributes and the white-list key; paths, file count and size are left
	 * as they are.
	 */
	private void initResult() {
		resultList.setFileType(com.drarivik.junk.model.FileType.File);
		resultList.setDescription(null);
		resultList.setTime(0L);
		resultList.setCheck(true);
		resultList.setLevel(1);
		resultList.setWhiteListKey("{C607E6A1-DA0C-4061-BDB6-4602E9E8F756}");

	}

}
