package com.alterel.junkcleandata;

/**
 * Media kind of a cleaned file, for the clean statistics.
 */
public enum CategoryType {
	IMAGE,
	AUDIO,
	VIDEO,
	OTHER,
}
