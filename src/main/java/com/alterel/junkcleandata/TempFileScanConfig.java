/*
 * Configures the temp file scan: files matching "%.tmp", scan type 11, no per-file or per-path
 * filtering, and a whitelist check against the expand filter and then the default whitelist.
 */
package com.alterel.junkcleandata;

import com.alterel.filter.FilterManager;
import com.alterel.scanengin.TempFileScanTask.IPathScanConfig;
import com.alterel.settings.WhiteListsWrapper;

class TempFileScanConfig implements IPathScanConfig {
	final JunkStandardScan scan;

	TempFileScanConfig(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public String getPathPattern() {
		return "%.tmp";
	}

	@Override
	public byte getScanType() {
		return 11;
	}

	@Override
	public boolean isWhiteListed() {
		boolean enabled;

		// Expand filter
		enabled = FilterManager.getInstance().contains(
				"expand_filter_table_name_stub", "3");

		// default filter
		if (!enabled) {
			// This line is reached only when the expand filter does not contain entry "3"; a true
			// from either source makes isWhiteListed return true.
			enabled = WhiteListsWrapper.isRFWhiteListItem("{19CCD878-8A1F-42a5-A495-40DEA4E2A550}");
		}

		return enabled;
	}

	@Override
	public boolean isFileFiltered(final String string, final String string2) {
		return false;
	}

	@Override
	public boolean isPathFiltered(final String string, final String string2) {
		return false;
	}
}
