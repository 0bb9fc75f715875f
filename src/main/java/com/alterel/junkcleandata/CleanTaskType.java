/*
 * Declares six enum constants naming clean task kinds; they carry no fields or behaviour.
 */
package com.alterel.junkcleandata;

enum CleanTaskType {
	PROC_CLEAN_TASK,
	SYSCACHE_CLEAN_TASK,
	SDCACHE_CLEAN_TASK,
	RUBBISH_CLEAN_TASK,
	APK_CLEAN_TASK,
	CLEAN_TASK;
}
