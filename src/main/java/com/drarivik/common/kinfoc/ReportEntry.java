/*
 * Holds one queued event name and its data, plus the manager that created it.
 */
package com.drarivik.common.kinfoc;

class ReportEntry {
	
	final ReportDataManager owner;
	public String eventName;
	
	public String eventData;
	public ReportEntry(ReportDataManager owner, String eventName, String eventData) {
		this.owner = owner;
		this.eventName = eventName;
		this.eventData = eventData;
	}
}
