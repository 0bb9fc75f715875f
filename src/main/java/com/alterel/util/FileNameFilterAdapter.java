/*
 * Adapts an INameFilter to java.io.FilenameFilter, passing the directory path, the entry name and
 * whether that entry is a directory.
 */
package com.alterel.util;

import java.io.File;
import java.io.FilenameFilter;

final class FileNameFilterAdapter implements FilenameFilter {
	final INameFilter filter;

	FileNameFilterAdapter(INameFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filter.accept(dir.getPath(), filename, new File(dir, filename).isDirectory());
	}
}
