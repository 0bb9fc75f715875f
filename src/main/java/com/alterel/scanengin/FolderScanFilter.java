package com.alterel.scanengin;

import com.alterel.util.INameFilter;

/**
 * Chooses the folders collected for the legacy empty folder scan: visible folders only, and none
 * once the scan is stopped.
 */
class FolderScanFilter implements INameFilter {
	final RubbishFileScanTask owner;
	final IScanTaskController controller;

	FolderScanFilter(RubbishFileScanTask owner, IScanTaskController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public boolean accept(String parent, String name, boolean isFolder) {
		if (controller != null && controller.isStop()) {
			return false;
		}
		return isFolder && name != null && name.length() > 0 && name.charAt(0) != '.';
	}
}
