/*
 * Gathers the files that a path scan reports for one ScanGroupState into a result item. Groups
 * marked skipped collect into a system cache JunkItem, and other groups into a temp folder
 * JunkFileItem. Each item is created on first use and then grows with every file reported.
 */
package com.alterel.scanengin;

import com.alterel.junk.engine.JunkType;
import com.alterel.util.IPathScanCallback;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;

import java.io.File;

class ScanFileCallback implements IPathScanCallback {

    final PathScanTask owner;
    final ScanGroupState task;

	ScanFileCallback(PathScanTask scanTask, ScanGroupState state) {
		owner=scanTask;
		task=state;
	}

	@Override
	public void onFile(String path, long size, int type) {
		if (task.skipped)
			addToSysCache(path, size, type);
		else
			addToTempFolder(path, size, type);
	}

    private void addToTempFolder(String path, long size, int type) {
		// Creation is guarded by the group lock, so concurrent callbacks build only one result;
		// the additions below lock the item itself.
		synchronized (task) {
	    	if (task.result == null) {
	    		task.result = new JunkFileItem(JunkType.TEMPFOLDER);
				task.result.setCheck(true);
				task.result.setScanType(1);

				if (task.done)
					task.result.setIgnore(true);

				// task.count is used as the string resource id for the shown name.
				String head = owner.context.getResources().getString(task.count);
				task.result.setName(head);
				task.result.setTitle(head);

				task.result.setSignId(task.path);
				task.result.setFilterSign(task.path);
			}
		}

		synchronized (task.result) {
	    	task.result.addPath(path);
	    	task.result.setSize(task.result.getSize() + size);
	    	task.result.setFileCount(task.result.getFileCount() + 1);
		}
    }

    private void addToSysCache(String path, long size, int type) {
    	synchronized (task) {
	    	if (task.cacheResult == null) {
	    		task.cacheResult = new JunkItem(JunkType.SYSFIXEDCACHE);
				task.cacheResult.setCheck(true);
				task.cacheResult.setCategory(4);
				task.cacheResult.setLabelName(owner.context.getResources().getString(task.count));

				// The cache item's path is the parent folder of the first file reported for the
				// group.
				File file = new File(path);
				task.cacheResult.setPath(file.getParent());
	    	}
    	}

    	synchronized (task.cacheResult) {
    		task.cacheResult.setSize(task.cacheResult.getSize() + size);
    		task.cacheResult.addFile(path);
    	}
    }
}
