/*
 * The three phases an engine can be in: idle, scanning or cleaning.
 */
package com.alterel.junk.engine;

public enum ScanState {
	IDLE,
	SCANNING,
	CLEANING,
}
