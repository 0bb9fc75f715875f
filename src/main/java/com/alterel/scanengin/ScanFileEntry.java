/*
 * One file found by the large-file scanner, with its kind, level and check state; entries start
 * unchecked.
 */
package com.alterel.scanengin;

import java.io.File;

class ScanFileEntry {
	final LargeFileScanner context;

	public int kind;
	public int level;
	public File file;
	public boolean checked;

	ScanFileEntry(LargeFileScanner context, int kind, int level, File file) {
		this.context = context;
		this.file = null;
		checked = false;
		this.kind = kind;
		this.level = level;
		this.file = file;
	}

	ScanFileEntry(LargeFileScanner context, int type, File f) {
		this.context = context;

		file = null;
		checked = false;

		this.kind = type;
		// Entries built without a level get 10.
		this.level = 10;
		file = f;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
