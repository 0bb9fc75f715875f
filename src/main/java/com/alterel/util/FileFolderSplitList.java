/*
 * Splits an array of entry names under a base directory into a file list and a folder list,
 * testing each name with File.isDirectory against the base path. getFileList and getFolderList
 * hand their list to the caller and drop their own reference, so the caller owns and releases what
 * it receives. After one list has been handed over, asking for it again rebuilds it in split. It
 * is either the complement of the other list if that one is still held, or both lists are built
 * from a fresh scan. release frees only the lists still held, then the name array.
 */
package com.alterel.util;

import android.text.TextUtils;

import com.alterel.util.PathOperFunc.IFilesAndFoldersStringList;
import com.alterel.util.PathOperFunc.IKStringList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileFolderSplitList extends StringArrayList implements
		IFilesAndFoldersStringList {
	/**
	 * With assertions enabled, contains raises AssertionError for a null array or target; with
	 * them disabled, that check is skipped.
	 */
	private static final boolean assertionsOff = !PathOperFunc.class
			.desiredAssertionStatus();
	private String basePath = null;
	private StringArrayList fileList = null;
	private StringArrayList folderList = null;

	public FileFolderSplitList(String path, String[] strs) {
		super(strs);
		basePath = path;
		if (TextUtils.isEmpty(basePath)) {
			// The base path is checked after super has stored the array, so a null array fails
			// first with NullPointerException.
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void release() {
		if (folderList != null) {
			folderList.release();
			folderList = null;
		}
		if (fileList != null) {
			fileList.release();
			fileList = null;
		}
		super.release();
	}

	@Override
	public IKStringList getFileList() {
		IKStringList list = null;
		if (fileList != null) {
			list = fileList;
			// Clearing the field passes ownership to the caller; a later release of this object
			// will not touch the returned list.
			fileList = null;
		} else {
			split();
			if (fileList != null) {
				list = fileList;
				fileList = null;
			}
		}
		return list;
	}

	@Override
	public IKStringList getFolderList() {
		IKStringList list = null;
		if (folderList != null) {
			list = folderList;
			folderList = null;
		} else {
			split();
			if (folderList != null) {
				list = folderList;
				folderList = null;
			}
		}
		return list;
	}

	private void split() {
		String[] src;
		if (folderList == null) {
			if (fileList == null) {
				// After release items is null, nothing is built and the getters return null.
				if (this.items != null) {
					src = this.items;
					List<String> fileList = new ArrayList<String>();
					List<String> folderList = new ArrayList<String>();
					for (String filename : src) {
						if (new File(this.basePath, filename).isDirectory()) {
							folderList.add(filename);
						} else {
							fileList.add(filename);
						}
					}
					this.fileList = new StringArrayList(
							fileList.toArray(new String[fileList.size()]));
					this.folderList = new StringArrayList(
							folderList.toArray(new String[folderList.size()]));
				}
			} else if (this.items != null) {
				src = this.items;
				// With no files held, every name is treated as a folder and the whole array is
				// copied; otherwise, items {a,b,c} with files {b} give folders {a,c}.
				if (this.fileList.items == null || this.fileList.items.length == 0) {
					this.folderList = new StringArrayList(PathOperFunc.copyOf(src, src.length));
				} else {
					List<String> list = new ArrayList<String>();
					for (String name : src) {
						if (!contains(this.fileList.items, name)) {
							list.add(name);
						}
					}
					this.folderList = new StringArrayList(
							list.toArray(new String[list.size()]));
				}
			}
		} else if (fileList == null && this.items != null) {
			src = this.items;
			if (this.folderList.items == null || this.folderList.items.length == 0) {
				this.fileList = new StringArrayList(PathOperFunc.copyOf(src, src.length));
			} else {
				List<String> fileList = new ArrayList<String>();
				for (String filename : src) {
					if (!contains(this.folderList.items, filename)) {
						fileList.add(filename);
					}
				}
				this.fileList = new StringArrayList(
						fileList.toArray(new String[fileList.size()]));
			}
		}
	}

	/**
	 * A linear scan, so building a complement costs the product of the two array lengths.
	 */
	private boolean contains(String[] filenames, String target) {
		if (assertionsOff
				|| (filenames != null && target != null)) {
			boolean contains = false;
			for (String filename : filenames) {
				if (filename.equals(target)) {
					contains = true;
					break;
				}
			}
			return contains;
		}
		throw new AssertionError();
	}
}
