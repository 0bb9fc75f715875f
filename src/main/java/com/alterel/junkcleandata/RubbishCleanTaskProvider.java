/*
 * Drains scan.manager's group entries into CleanEntry objects for the rubbish clean task and marks
 * each item cleaned on the scan as it is handed out. Engine messages are queued on scan.consumer
 * tagged RUBBISH_CLEAN_TASK. Items with junk type 0 and category 1 also record their package and
 * app name on the scan, and they take flags derived from the owning PathCleanTask.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.alterel.scanengin.cleantask.PathCleanTask;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.BaseJunkItem;

class RubbishCleanTaskProvider extends AbstractCleanDataSrc implements
		IScanTaskCallback {

	final JunkStandardScan scan;
	final PathCleanTask task;

	RubbishCleanTaskProvider(JunkStandardScan scan, PathCleanTask task) {
		this.scan = scan;
		this.task = task;
	}

	@Override
	public CleanEntry nextEntry() {
		JunkEntry junk = this.scan.manager.pollGroupEntry();
		if (junk == null)
			return null;

		BaseJunkItem junkItem = junk.getItem();
		if (junkItem != null) {
			// The item is marked at hand-out time, before the engine has received the entry.
			scan.markFileCleaned((JunkFileItem) junkItem);
		}

		int flags = junk.getFlags();
		String path = junk.getPath();
		// An entry without an item gets size 0 and a null file type.
		long size = junkItem != null ? junkItem.getSize() : 0;
		FileType fileType = junkItem != null ? junkItem.getFileType() : null;
		if (junkItem != null && junkItem.getJunkType() == 0
				&& ((JunkFileItem) junkItem).getCategory() == 1) {
			// Each matching item overwrites these fields, so only the last one handed out remains.
			scan.cleanedPackageName = ((JunkFileItem) junkItem).getPackageName();
			scan.cleanedAppName = ((JunkFileItem) junkItem).getAppName();
		}

		if (junkItem != null && junkItem.getJunkType() == 0
				&& ((JunkFileItem) junkItem).getCategory() == 1) {
			// The task's flags lose bits 1 and 8, so 15 becomes 15 & ~9 = 6, and the entry's own
			// flags are not used.
			flags = this.task.getFlags() & ~(1 | 8);
			return new CleanEntry(flags, path, junk, 0, fileType, size);
		}

		return new CleanEntry(path, junk, flags, fileType, size);
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scan.consumer.enqueue(new TaskMessage(
				CleanTaskType.RUBBISH_CLEAN_TASK, msgid, arg1, arg2, obj));
	}

}
