/*
 * Cleans the entries that scan.manager holds for one path, building a CleanEntry for each polled
 * JunkEntry. The entry's flags are the constructor flags with bits removed according to storage
 * type. When the engine reports message 2 for an entry, scan.junkObserver is told that the entry's
 * item changed to state 4.
 */
package com.alterel.junkcleandata;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;

class PathCleanTaskProvider extends AbstractCleanDataSrc implements
		IScanTaskCallback {

	final JunkStandardScan scan;
	final int flags;
	final String path;

	PathCleanTaskProvider(JunkStandardScan scan, String path, int flags) {
		this.scan = scan;
		this.path = path;
		this.flags = flags;
	}

	@Override
	public CleanEntry nextEntry() {
		JunkEntry junk = this.scan.manager.pollEntry(path);
		if (junk == null)
			return null;

		BaseJunkItem junkItem = junk.getItem();
		// Storage type 1 picks bit 4 and any other type picks bit 2, and bit 1 is removed as well;
		// for example, this.flags 7 with storage type 1 gives 7 & ~5 = 2.
		int flags = ((JunkItem) junkItem).getStorageType() == 1 ? 4 : 2;
		flags = this.flags & ~(1 | flags);

		String path = junk.getPath();
		FileType fileType = junkItem.getFileType();
		long size = junkItem.getSize();
		return new CleanEntry(flags, path, junk, 0, fileType, size);
	}

	@Override
	public void onMessage(int msgid, int arg1, int arg2, Object obj) {
		switch (msgid) {
		case 2: {
			// The cast assumes obj is a CleanEntry whose payload is a JunkEntry.
			CleanEntry entry = (CleanEntry) obj;
			JunkEntry junk = (JunkEntry) entry.payload;
			BaseJunkItem junkItem = junk.getItem();
			if (junkItem != null && scan.junkObserver != null) {
				scan.junkObserver.onItemStateChanged((JunkItem) junkItem, 4);
			}
		}
			break;
		default:
			break;
		}
	}

}
