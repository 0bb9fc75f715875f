/*
 * Supplies a temp-file scan with fixed settings: scan type 12, the path pattern "%.log", and no
 * path or file filtering, since both filter checks return false.
 */
package com.alterel.junkcleandata;

import com.alterel.filter.FilterManager;
import com.alterel.scanengin.TempFileScanTask;
import com.alterel.settings.WhiteListsWrapper;

class PathScanConfig implements TempFileScanTask.IPathScanConfig {

	final JunkStandardScan scanner;

	PathScanConfig(JunkStandardScan scan) {
		super();
		this.scanner = scan;
	}

	@Override
	public boolean isPathFiltered(String path, String filename) {
		return false;
	}

	@Override
	public boolean isWhiteListed() {
		// True if the filter manager reports the stub table entry enabled, or else if the
		// white-list key that RubbishScanCallback sets on its result item is listed.
		return FilterManager.getInstance().isFilterEnabled(
				"expand_filter_table_name_stub", "4") || WhiteListsWrapper
                .isRFWhiteListItem("{C607E6A1-DA0C-4061-BDB6-4602E9E8F756}");
	}

	@Override
	public byte getScanType() {
		return 12;
	}

	@Override
	public String getPathPattern() {
		return "%.log";
	}

	@Override
	public boolean isFileFiltered(String path, String filename) {
		return false;
	}

}
