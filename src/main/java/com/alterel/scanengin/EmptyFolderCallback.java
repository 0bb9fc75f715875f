/*
 * Collects empty folders found by a path walk into one summary junk item. onEmptyFolder skips
 * protected paths and may measure the folder. A folder that holds no files is added to the summary
 * and to the owner's statistics. The summary is then replaced and the old and new items are sent
 * to the owner's callback. The other events forward scan-path, depth and step messages.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

import com.alterel.junk.engine.JunkType;
import com.alterel.report.scan.ScanTimeReport;
import com.alterel.util.PathOperFunc;
import com.alterel.util.TimeoutProgressCtrl;
import com.drarivik.junk.model.JunkFileItem;

class EmptyFolderCallback implements PathOperFunc.IEmptyFolderCallback {

	final RubbishFileScanTask owner;
	final IScanTaskController controller;
	private JunkFileItem summaryItem;
	/**
	 * Reused on every call: index 0 is total size, 1 is folder count and 2 is file count, matching
	 * how the timing report below reads them.
	 */
	private long[] sizes;
	private ScanTimeReport stats;

	public EmptyFolderCallback(RubbishFileScanTask owner,
			IScanTaskController controller) {
		this.owner = owner;
		this.controller = controller;

		summaryItem = new JunkFileItem(JunkType.TEMPFOLDER);
		sizes = new long[3];
		stats = new ScanTimeReport();
		summaryItem.setDescription(null);
		summaryItem.setName("");
		summaryItem.setFileCount(0);
		summaryItem.setLabel("");
		summaryItem.setCheck(true);
		summaryItem.setCleanType(1);
		summaryItem.setSignId("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
	}

	public JunkFileItem getSummaryItem() {
		return summaryItem;
	}

	@Override
	public void onEmptyFolder(String path) {
		if (owner.isProtectedPath(path)) {
			return;
		}

		// Reset per folder; when measuring is skipped all three stay zero, so the folder is
		// counted as empty with size 0.
		sizes[0] = 0;
		sizes[1] = 0;
		sizes[2] = 0;
		// Measuring runs only when both flag bits 1 and 0x40 are set in the owner's scan flags.
		if ((owner.scanFlags & 1) != 0
				&& (owner.scanFlags & 0x40) != 0) {
			TimeoutProgressCtrl pctrl = new TimeoutProgressCtrl(controller,
					60000, 32);
			long beg = pctrl.begin();
			PathOperFunc.calcFolderSize(path, sizes, pctrl);

			long cur = 0;
			// The timing report is sent only when release returns true; cur minus beg is the
			// elapsed measuring time.
			if (pctrl.release()) {
				cur = SystemClock.uptimeMillis();
				stats.reset();
				stats.setType((byte) 4)
						.setFileCount((int) sizes[2])
						.setFolderCount((int) sizes[1])
						.setSize(sizes[0]).setTime(cur - beg).setDone(true).report();
			}
		}

		// Checked after measuring, so a stop requested during measurement drops this folder from
		// the result.
		if (controller != null && controller.isStop()) {
			return;
		}

		// for empty folders
		if (0 == sizes[2]) {
			// The folder count equals the number of paths gathered so far; for example, the third
			// accepted folder sets it to 3.
			summaryItem.addPath(path);
			summaryItem.setFolderCount(summaryItem.getPathList().size());
			summaryItem.setSize(summaryItem.getSize() + sizes[0]);
			owner.totalStats.addItem();
			owner.emptyFolderStats.addItem();
			owner.leftoverStats.addItem();
			owner.emptyFolderStats.addSize(sizes[0]);
			owner.leftoverStats.addSize(sizes[0]);
			owner.emptyFolderStats.addFolders((int) sizes[1]);
			owner.leftoverStats.addFolders((int) sizes[1]);

			if (owner.callback != null) {
				JunkFileItem last = summaryItem;
				// The listener receives the filled item as the first element of the pair; later
				// folders accumulate into the new item built from it.
				summaryItem = new JunkFileItem(summaryItem);
				owner.callback.onMessage(RubbishFileScanTask.EVENT_UPDATE_ITEM,
						1, 0,
						new ScanResultPair(last, summaryItem));
			}
		}
	}

	@Override
	public void onScanPath(String path) {
		if (owner.callback != null) {
			owner.callback.onMessage(RubbishFileScanTask.EVENT_SCAN_PATH,
					0, 0,
					owner.getShortPath(path));
		}
	}

	@Override
	public void onDepth(int curdeep) {
		if (owner.callback != null) {
			owner.callback.onMessage(RubbishFileScanTask.EVENT_ADD_STEPS,
					1, curdeep, null);
		}
	}

	@Override
	public void onFinished() {
		if (owner.callback != null) {
			owner.callback.onMessage(RubbishFileScanTask.EVENT_STEP,
					1, 0, null);
		}
	}
}
