/*
 * Carries one page of history items for a browser plus the key for the next page. The one-argument
 * constructor builds an empty page with no next key. hasNextKey is true only when a key is
 * present.
 */
package ks.cm.antivirus.defend.browserhistory;

import java.util.ArrayList;
import java.util.List;

import com.drarivik.duba.urlSafe.BrowserType;

public class HistoryResult {
	private List<HistoryItem> items;
	private String nextKey;
	private BrowserType browser;

	public HistoryResult(BrowserType browser, List<HistoryItem> items, String nextKey) {
		this.items = items;
		this.nextKey = nextKey;
		this.browser = browser;
	}
	
	public HistoryResult(BrowserType browser) {
		this.items = new ArrayList<HistoryItem>();
		this.nextKey = null;
		this.browser = browser;
	}
	
	public List<HistoryItem> getItems() {
		return items;
	}
	
	public String getNextKey() {
		return nextKey;
	}
	
	public BrowserType getBrowser() {
		return browser;
	}
	
	public boolean hasNextKey() {
		return nextKey != null;
	}
}
