/*
 * Hands APK entries polled from scan.manager's sys entry queue to the clean engine as CleanEntry
 * objects. Each engine message is queued on scan.consumer tagged APK_CLEAN_TASK, and
 * TaskEventConsumer passes it on to onTaskEvent.
 */
package com.alterel.junkcleandata;

import com.alterel.model.ApkModel;
import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.drarivik.junk.model.FileType;

class ApkCleanTaskProvider extends AbstractCleanDataSrc implements
		IScanTaskCallback {

	final JunkStandardScan scan;

	ApkCleanTaskProvider(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scan.consumer.enqueue(new TaskMessage(
				CleanTaskType.APK_CLEAN_TASK, msgid, arg1, arg2, obj));
	}

	@Override
	public CleanEntry nextEntry() {
		ApkModel apk = this.scan.manager.pollSysEntry();
		// A null poll is returned as null, and no entry is built.
		if (apk == null)
			return null;

		// Flags are always 0, and every APK is described as a plain file.
		int flags = 0;
		String path = apk.getPath();
		long size = apk.getSize();
		FileType fileType = FileType.File;
		return new CleanEntry(path, apk, flags, fileType, size);
	}

}
