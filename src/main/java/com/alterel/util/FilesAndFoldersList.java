/*
 * Presents a FileFolderSource as a string list. Its file and folder sublists are new
 * StringListAdapter wrappers over the source's file store and folder store.
 */
package com.alterel.util;

import com.alterel.util.PathOperFunc.IFilesAndFoldersStringList;
import com.alterel.util.PathOperFunc.IKStringList;

class FilesAndFoldersList extends StringListAdapter implements
		IFilesAndFoldersStringList {
	private static final boolean assertionsOff = !PathOperFunc.class
			.desiredAssertionStatus();

	public FilesAndFoldersList(FileFolderSource source) {
		super(source);
	}

	@Override
	public IKStringList getFileList() {
		// With assertions enabled, a source that is not a FileFolderSource raises AssertionError;
		// with them disabled, the cast runs unchecked.
		if (assertionsOff
				|| source instanceof FileFolderSource) {
			return new StringListAdapter(
					((FileFolderSource) source).getFileStore());
		}
		throw new AssertionError();
	}

	@Override
	public IKStringList getFolderList() {
		if (assertionsOff
				|| source instanceof FileFolderSource) {
			return new StringListAdapter(
					((FileFolderSource) source).getFolderStore());
		}
		throw new AssertionError();
	}
}
