package com.alterel.junkcleandata;

/**
 * Scan stages whose execution time is recorded.
 */
public enum JunkScanType {
	/**
	 * Callers name these constants by string, so renaming one breaks those names.
	 */
	PROC_STD,
	SYSCACHE_STD,
	SDCACHE_STD,
	SYSFIXEDCHE_STD,
	RUBBISH_STD,
	APK_STD,
	TOTAL_STD,
	SCAN_STD,
	SYSCACHE_STDI,
	SYSCACHE_ADVSTD,
	SDCACHE_ADVSTD,
	RUBBISH_ADVSTD,
	APK_ADVSTD,
	SDCACHE_ADV,
	RUBBISH_ADV,
	TOTAL_ADV,
	SCAN_ADV,
}
