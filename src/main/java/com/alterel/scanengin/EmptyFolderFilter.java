package com.alterel.scanengin;

import com.alterel.util.INameFilter;

/**
 * Chooses the folders the empty folder search walks into: none once the scan is stopped, no
 * hidden folder, and no folder that must never be reported as empty. A folder left out counts as
 * holding something, so its parent is never reported either.
 */
class EmptyFolderFilter implements INameFilter {
	final RubbishFileScanTask owner;
	final IScanTaskController controller;

	EmptyFolderFilter(RubbishFileScanTask owner, IScanTaskController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public boolean accept(String parent, String name, boolean isFolder) {
		if (controller != null && controller.isStop()) {
			return false;
		}
		if (!isFolder || name == null || name.length() == 0 || name.charAt(0) == '.') {
			return false;
		}
		return !owner.isProtectedPath(parent + "/" + name);
	}
}
