/*
 * Keeps the scan tallies (total, scanned and failed app counts) plus the last result code, each
 * read and written through plain accessors. The setters store values as given, with no range
 * checks between the counts.
 */
package ks.cm.antivirus.model;

public class ScanCounter {
	//扫描的应用总数量
	private int totalCount;
	//已扫描的应用数量
	private int scannedCount;
	//扫描出错的应用数量
	private int errorCount;
	//扫描结果
	private int lastResult = -2;
	
	public ScanCounter() {
		super();
	}
	
	public int getErrorCount() {
		return errorCount;
	}
	
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public int getScannedCount() {
		return scannedCount;
	}
	
	public void setScannedCount(int scannedCount) {
		this.scannedCount = scannedCount;
	}
	
	/**
	 * Returns -2 until setLastResult is called, while the three counts start at 0.
	 */
	public int getLastResult() {
		return lastResult;
	}
	
	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

	
}
