/*
 * Name filter that accepts only files, never folders, whose non-empty name, once lowercased,
 * begins with a fixed prefix; null or empty names are rejected.
 */
package com.alterel.scanengin;

import android.text.TextUtils;

import com.alterel.util.INameFilter;

class EmojiNameFilter implements INameFilter {
	final RubbishFileScanTask owner;

	EmojiNameFilter(RubbishFileScanTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(String path, String name, boolean isFolder) {

		return !TextUtils.isEmpty(name)
				&& name.toLowerCase().startsWith(
						"com.tencent.xin.emoticon.")
				&& !isFolder;
	}
}
