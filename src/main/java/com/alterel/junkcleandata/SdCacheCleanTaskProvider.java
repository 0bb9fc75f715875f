/*
 * Supplies the SD card cache clean task with CleanEntry objects from scan.manager's default entry
 * queue. Engine messages are queued on scan.consumer tagged SDCACHE_CLEAN_TASK. Each entry's
 * leading flags start from the constructor flags without bit 1.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;

class SdCacheCleanTaskProvider extends AbstractCleanDataSrc implements
		IScanTaskCallback {

	final JunkStandardScan scan;
	final int baseFlags;
	
	int flags;

	SdCacheCleanTaskProvider(JunkStandardScan scan, int flags) {
		this.scan = scan;
		this.baseFlags = flags;
	}

	@Override
	public CleanEntry nextEntry() {
		JunkEntry junk = this.scan.manager.pollDefaultEntry();
		if (junk == null)
			return null;

		BaseJunkItem junkItem = junk.getItem();
		int flags = junk.getFlags();
		String path = junk.getPath();
		long size = junkItem.getSize();
		FileType fileType = junkItem.getFileType();
		
		// The flags are recomputed from baseFlags for each entry, so clearing done for one entry
		// does not carry over to the next. Storage type 0 also drops bits 2 and 4 and records the
		// package name in scan.sdCardPaths; for example, 7 becomes 6 and then 0.
		this.flags = baseFlags & ~1;
		if (((JunkItem) junkItem).getStorageType() == 0) {
			this.flags &= ~(2 | 4);
			scan.sdCardPaths.add(((JunkItem) junkItem).getPackageName());
		}
	
		return new CleanEntry(this.flags, path, junk, flags, fileType, size);
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		scan.consumer.enqueue(new TaskMessage(
				CleanTaskType.SDCACHE_CLEAN_TASK, msgid, arg1, arg2, obj));
	}

}
