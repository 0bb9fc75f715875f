/*
 * Routes each file found by the path scan according to its type. Type 1 goes into the task's
 * primary file item, and type 2 into its folder item unless the file lies under an excluded sub
 * path. Type 4 is counted, its folder is reported, and the file is handed to the APK thread. Other
 * types are ignored.
 */
package com.alterel.scanengin;

import com.alterel.util.IPathScanCallback;
import com.keniu.security.util.Decoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ScanResultCallback implements IPathScanCallback {

    final PathScanTask owner;

	ScanResultCallback(PathScanTask scanTask) {
		owner=scanTask;
	}

	@Override
	public void onFile(String path, long size, int type) {
		switch (type) {
			case 1:
				synchronized (owner.primaryFileItem) {
					owner.primaryFileItem.addPath(path);
					owner.primaryFileItem.setFileCount(owner.primaryFileItem.getFileCount() + 1);
					owner.primaryFileItem.setSize(owner.primaryFileItem.getSize() + size);
				}
				break;
			case 2:
				synchronized (owner.folderFileItem) {
					// The exclusion list is built once, under the same lock as the folder item,
					// with a single decoded entry.
					if (owner.excludedSubPaths == null) {
						owner.excludedSubPaths = new ArrayList();
						owner.excludedSubPaths.add(new String(Decoder.decode("")));
					}
					// Files below an excluded sub path of a scanned folder are skipped.
					if (path != null && owner.scanFolders != null && !owner.scanFolders.isEmpty()) {
						Iterator it = owner.scanFolders.iterator();
						while (it.hasNext()) {
							String folder = (String) it.next();
							if (path.startsWith(folder)) {
								Iterator filters = owner.excludedSubPaths.iterator();
								while (filters.hasNext()) {
									String filter = (String) filters.next();
									// The filter must start right after the folder prefix: with
									// folder "/a/b" and filter "/c", the file "/a/b/c/x" is
									// skipped.
									if (path.startsWith(filter, folder.length())) {
										return;
									}
								}
							}
						}
					}
					owner.folderFileItem.addPath(path);
					owner.folderFileItem.setFileCount(owner.folderFileItem.getFileCount() + 1);
					owner.folderFileItem.setSize(owner.folderFileItem.getSize() + size);
				}
				break;
			case 4:
				// The count is taken before the APK thread removes duplicates or filters the file,
				// so it can exceed the number of files parsed.
				owner.apkFileCount.incrementAndGet();
				File file = new File(path);
				if (owner.callback != null) {
					owner.callback.onMessage(4, 0, 0, file.getParent());
				}
				owner.apkScanThread.accept(file);
				break;
				default:
					break;
		}
	}
}
