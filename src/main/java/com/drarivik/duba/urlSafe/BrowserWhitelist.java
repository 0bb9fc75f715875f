/*
 * Holds two fixed package-name lists and decides whether to open the authentication-hack notice.
 * showNoticeIfForeign acts only when the reporting package is in the browser list, and then starts
 * the notice activity only when the foreground and flagged domains reduce to different registrable
 * parts. getInstance lazily builds one shared instance, but the public constructor can still
 * create independent copies with the same lists.
 */
package com.drarivik.duba.urlSafe;

import java.util.ArrayList;

import ks.cm.antivirus.defend.activity.AuthHackUrlNoticeActivity;

public class BrowserWhitelist {
	private static BrowserWhitelist instance = null;
	
	private ArrayList<String> browserPackages = new ArrayList<String>();
	private ArrayList<String> messengerPackages = new ArrayList<String>();

	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public synchronized static BrowserWhitelist getInstance() {
		if (null == instance) {
			instance = new BrowserWhitelist();
		}
		
		return instance;
	}

	public BrowserWhitelist() {
		browserPackages.add("com.android.browser");
		browserPackages.add("com.baidu.browser.apps");
		browserPackages.add("com.tiantianmini.android.browser");
		browserPackages.add("com.qihoo.browser");
		browserPackages.add("com.dolphin.browser.cn");
		browserPackages.add("com.UCMobile");
		browserPackages.add("com.google.android.browser");
		
		messengerPackages.add("com.tencent.mm");		
		messengerPackages.add("com.sina.weibo");
		messengerPackages.add("com.qzone");
		messengerPackages.add("com.tencent.mobileqq");
		messengerPackages.add("com.xiaomi.channel");
		messengerPackages.add("com.tencent.WBlog");
		
		messengerPackages.add("com.android.browser");
		browserPackages.add("com.google.android.browser");
	}
	
	private String toDomain(String url) {
		String domain = url;
		String[] parts = null;
		if (url.contains(".")) {
			parts = url.split("\\.");
		}
		if (parts != null && parts.length > 2) {
			domain = parts[parts.length - 2] + "." + parts[parts.length - 1];
		}
		return domain;
	}
	
	private boolean sameDomain(String domain1, String domain2) {
		String af = toDomain(domain1);
		String bf = toDomain(domain2);
		
		return af.equals(bf);
	}
	
	/**
	 * Exact string match against the list, so adding a package twice does not change the result.
	 */
	public boolean isBrowserPackage(String packageName) {
		return browserPackages.contains(packageName);
	}
	
	public void showNoticeIfForeign(String packageName, String authHackUrl, String foregroundDomain, String authHackDomain) {
		if (!this.isBrowserPackage(packageName)) {
			return;
		}
		
		if (!this.sameDomain(foregroundDomain, authHackDomain)) {
			AuthHackUrlNoticeActivity.start(packageName, authHackUrl, authHackDomain);
		}
	}
}
