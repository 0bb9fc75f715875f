/*
 * Receives temp-file scan engine messages and turns them into ScanHandler messages and throttled
 * progress. Message 3 resets the accumulated item and starts the ProgressController over
 * scan.progressTotal, and messages 20 and 21 set its divisor and advance it. Message 2 folds one
 * found path into a fresh copy of the accumulated JunkFileItem and posts the old and new items as
 * a replacement. Message 4 finishes progress and posts MSG_SCAN_TEMP_FINISH.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.PathTimestamp;
import com.alterel.scanengin.ScanResultPair;
import com.alterel.util.ProgressController;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkFileItem;

/**
 * 进度显示
 */
class ScanStateCallback implements IScanTaskCallback {

	final JunkStandardScan scan;

	private JunkFileItem taskInfo;
	private ProgressController batcher;

	ScanStateCallback(JunkStandardScan scan) {
		this.scan = scan;
		taskInfo = new JunkFileItem();
		batcher = new ProgressController(new ProgressForwarder(scan), 0);
	}
   
	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		switch (msgid) {
		case 20:
			batcher.setDivisor(arg1);
			break;
		case 21:
			batcher.advance();
			break;
		case 1:
			// Message 1's obj is posted as what 0, which ScanHandler handles only by forwarding it
			// to scanCallback.
			scan.handler.sendMessage(
					scan.handler.obtainMessage(0, obj));
			break;
		case 2:
			JunkFileItem old = taskInfo;
			// A new copy is made each time so that the previous instance can be sent as the item
			// being replaced.
			taskInfo = new JunkFileItem(old);
			PathTimestamp pt = (PathTimestamp) obj;
			taskInfo.addPath(pt.path); // path
			// The file count always equals the number of collected paths.
			taskInfo.setFileCount(taskInfo.getPathList().size()); // fileCount
			taskInfo.setSize(taskInfo.getSize() + pt.modifiedTime); // size
			scan.handler.sendMessage(scan.handler.obtainMessage(
					ScanHandler.MSG_SCAN_FILE_REPLACED, 1, 0, new ScanResultPair(old, taskInfo)));
			break;
		case 3:
			initSysCacheInfo();
			batcher.startControl(scan.progressTotal, JunkStandardScan.progressSpan, true);
			break;
		case 4: {
			batcher.finish();
            scan.handler.sendEmptyMessage(ScanHandler.MSG_SCAN_TEMP_FINISH);
            break;
        }
		default:
			break;
		}
	}

	/**
	 * Resets the accumulated temp file item before a new scan.
	 */
	private void initSysCacheInfo() {
		taskInfo.setFileType(FileType.File);
		taskInfo.setTitle(null);
		taskInfo.setFolderCount(0);
		taskInfo.setCheck(true);
		taskInfo.setCategory(1);
		taskInfo.setFilterKey("{19CCD878-8A1F-42a5-A495-40DEA4E2A550}");
	}
}
