/*
 * Junk categories that a request or result can carry. UNKNOWN is the default for new requests and
 * results.
 */
package com.alterel.junk.engine;

public enum JunkType {
	UNKNOWN,

	SYSCACHE,

	SYSFIXEDCACHE,

	SDCACHE,

	PROCESS,

	ADVERTISEMENT,

	TEMPFOLDER,

	APPLEFTOVER,

	APKFILE,

	USELESSTHUMBNAIL,
	
	SDCACHE_ADV,
	APKFILE_ADV,
	TEMPFOLDER_ADV,
	APPLEFTOVER_ADV,
	
	MYPHOTO,

	MYAUDIO,
	
	CALCFOLDER,
	
	BIGFILE,
};
