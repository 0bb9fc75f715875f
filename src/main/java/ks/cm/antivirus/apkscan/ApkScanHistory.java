/*
 * Keeps one shared scan history that counts scans and collects non-empty entry strings, then
 * decides whether a prompt is due. Callers increment the count and add entries while scanning,
 * read the entries back as an array, and call reset to start over. The prompt check also reads a
 * global preference flag.
 */
package ks.cm.antivirus.apkscan;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.GlobalPref;

public class ApkScanHistory {
	
	private static ApkScanHistory INSTANCE;
	
	/**
	 * shouldPrompt needs scanCount to be greater than this, so at least ten increments since the
	 * last reset.
	 */
	private static final int SCAN_THRESHOLD = 9;
	
	private int scanCount;
	
	private List<String> entries;
	
	public synchronized static ApkScanHistory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ApkScanHistory();
		}
		return INSTANCE;
	}
	
	private ApkScanHistory() {
		this.entries = new ArrayList<String>();
	}
	
	public synchronized void reset() {
		scanCount = 0;
		entries.clear();
	}
	
	public synchronized void incrementScanCount() {
		scanCount++;
	}
	
	public synchronized void addEntry(String entry) {
		if (!TextUtils.isEmpty(entry)) {
			entries.add(entry);
		}
	}
	
	/**
	 * Copies the entries into a new array so callers never get the live list; an empty list gives
	 * a zero-length array.
	 */
	public synchronized String[] getEntries() {
		int index = 0;
		String[] entriesArr = new String[entries.size()];
		for (String entry : entries ) {
			entriesArr[index] = entry;
			index++;
		}
		return entriesArr;
	}
	
	public boolean shouldPrompt() {
		return !GlobalPref.getInstance().isApkScanPromptShown() && !entries.isEmpty() && scanCount > SCAN_THRESHOLD;
	}
}
