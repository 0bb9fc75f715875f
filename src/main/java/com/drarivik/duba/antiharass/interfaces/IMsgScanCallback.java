/*
 * Receives a message scan's progress counts, each found message with its index and total,
 * running-state changes and completion.
 */
package com.drarivik.duba.antiharass.interfaces;

public interface IMsgScanCallback {
	void onScanComplete();
	void onProgress(int index, int total, int flag_count);
	void onMessageFound(MessageRecord msgRecord, int index, int total);
	void onScanStateChanged(boolean running);
}
