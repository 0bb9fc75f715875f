/*
 * Holds one history URL with the browser it came from and a key string chosen by its creator.
 */
package ks.cm.antivirus.defend.browserhistory;

import com.drarivik.duba.urlSafe.BrowserType;

public class HistoryItem {
	public String key;
	public String url;
	public BrowserType browser;

	public HistoryItem(String key, String url, BrowserType browser) {
		this.key = key;
		this.url = url;
		this.browser = browser;
	}
}
