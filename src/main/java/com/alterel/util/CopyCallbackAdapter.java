/*
 * Gives every ICopyCallback method a default body: begin and end notifications do nothing, and
 * each failure callback returns 0. A subclass overrides only the callbacks it needs.
 */
package com.alterel.util;

import com.alterel.util.PathOperFunc.ICopyCallback;

import java.io.File;

public abstract class CopyCallbackAdapter implements ICopyCallback {
	@Override
	public void onCopyFileBegin(String srcFile, String dstFile) {
	}

	@Override
	public void onCopyFolderBegin(String srcFile, String dstFile) {
	}

	@Override
	public int onWriteFailed(File file) {
		return 0;
	}

	@Override
	public int onReadFailed(File file) {
		return 0;
	}

	@Override
	public void onCopyFileEnd(String srcFile, String dstFile) {
	}

	@Override
	public void onCopyFolderEnd(String srcFile, String dstFile) {
	}

	@Override
	public int onDeleteFailed(File file) {
		return 0;
	}

	@Override
	public int onMkdirFailed(File file) {
		return 0;
	}

	@Override
	public int onCopyFailed(File file, File file2) {
		return 0;
	}
}
