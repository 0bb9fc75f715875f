/*
 * Builds an app-leftover JunkFileItem from an extension junk item, or returns null when the type
 * is neither 1 nor 2. Type 1 is one path measured recursively under a timeout control. Type 2 is a
 * list of files whose lengths are summed and whose paths are added. The item's id and name then
 * fill the shared fields, and the result starts checked with clean type 1.
 */
package com.alterel.scanengin;

import com.alterel.junk.engine.JunkType;
import com.alterel.util.IPathCallback;
import com.alterel.util.PathOperFunc;
import com.alterel.util.TimeoutProgressCtrl;
import com.drarivik.junk.model.JunkFileItem;
import com.junkext.stub.IJunkExtItem;

import java.io.File;

public class JunkItemBuilder {
	public static JunkFileItem buildJunkItem(IScanTaskController controller,
			IJunkExtItem item) {
		JunkFileItem result = null;

		JunkFileItem cacheItem = new JunkFileItem(JunkType.APPLEFTOVER);
		if (item.getType() == 1) {
			long[] result2 = new long[3];
			TimeoutProgressCtrl pctrl = new TimeoutProgressCtrl(controller,
					60000, 32);
			// result2 receives the total size at index 0 and the file count at index 2.
			PathOperFunc.calcPathSize(item.getPath(), result2, pctrl, (IPathCallback) null);
			cacheItem.setFileCount(result2[2]);
			cacheItem.setSize(result2[0]);
			cacheItem.setDescription(item.getPath());
		} else if (item.getType() == 2) {
			cacheItem.setFileCount(item.getFileList().size());
			long len = 0;
			for (String p : item.getFileList()) {
				File f = new File(p);
				// File.length returns 0 for a missing file, so absent entries add nothing to the
				// size but are still listed.
				len += f.length();
				cacheItem.addPath(f.getPath());
			}
			cacheItem.setSize(len);
		} else {
			return result;
		}

		cacheItem.setDescription(item.getId());
		cacheItem.setSignId(item.getId() + "");
		cacheItem.setCheck(true);
		cacheItem.setCleanType(1);
		cacheItem.setName(item.getName());
		cacheItem.setLabel(item.getName());
		result = cacheItem;

		return result;
	}
}
