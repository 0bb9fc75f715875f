/*
 * Singleton that owns a worker HandlerThread and two content observers, one on the browser history
 * URI and one on the bookmarks URI, whose work goes to a UrlQueryHandler on that thread.
 * registerObservers and unregisterObservers attach and detach both observers. Batches of new
 * history entries reach queryRiskyUrls, which sends them to the risky-URL query manager with a
 * QueryCallback bound to this monitor. The remaining methods show the first-use toast and open the
 * phishing or shellshock warning screens.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.text.format.DateUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr;
import com.drarivik.duba.urlSafe.QueryMode;
import com.drarivik.duba.urlSafe.RiskyUrlQuery;
import com.drarivik.duba.urlSafe.ScanMode;
import com.drarivik.duba.urlSafe.UrlRecord;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.defend.activity.FishingUrlNoticeActivity;
import ks.cm.antivirus.defend.activity.ShellshockUrlNoticeActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class BrowserHistoryMonitor {

	private final static String LOOPER_NAME = "BrowserHistoryMonitor:looper";
	private static final String LOG_TAG = "BrowserHistoryMonitor";
	/**
	 * Created lazily by getInstance; the synchronized method keeps two threads from creating two
	 * instances and two worker threads.
	 */
	private static BrowserHistoryMonitor instance;

	public static final String STOCK_BROWSER_PACKAGE = "***com.android.browser";
	public static final String CHROME_BROWSER_PACKAGE = "***com.android.chrome.browser";

	private final Context context;
	private final HandlerThread workerThread;

	private AndroidBrowserQueryTask historyObserver;
	private ChromeQueryTask sharedPrefObserver;
	/**
	 * Static, so the toast is shown at most once per process in addition to the once-a-day check.
	 */
	private static boolean noticeShown = false;

	public static synchronized BrowserHistoryMonitor getInstance() {
		if (instance == null)
			instance = new BrowserHistoryMonitor();
		return instance;
	}

	private BrowserHistoryMonitor() {
		this.context = MobileDubaApplication.getInstance().getApplicationContext();
		this.workerThread = new HandlerThread(LOOPER_NAME);
		// Started before getLooper is called, because getLooper returns null for a thread that was
		// never started.
		this.workerThread.start();
		UrlQueryHandler handler = new UrlQueryHandler(this, workerThread.getLooper());

		// The browser list is filled before the URIs are read from BrowserUtils.
		BrowserUtils.initBrowserList(context);
		this.historyObserver = new AndroidBrowserQueryTask(handler, BrowserUtils.getHistoryUri());
		this.sharedPrefObserver = new ChromeQueryTask(handler, BrowserUtils.getBookmarksUri());
	}

	/**
	 * Each entry becomes a UrlRecord tagged with the browser and the entry's time. The batch is
	 * queried cloud-first in DEFEND scan mode, and a failure to get the manager or start the query
	 * is only logged, dropping the batch.
	 */
	final void queryRiskyUrls(List<HistoryEntry> newRecords, BrowserType targetBrowser) {
		QueryCallback callback = new QueryCallback(this);
		List<UrlRecord> urlRecords = new ArrayList<UrlRecord>();
		for (HistoryEntry r : newRecords) {
			urlRecords.add(new UrlRecord(r.url, "non_set", targetBrowser, r.time));
			DebugLog.log(LOG_TAG, "[checkRiskyUrl] query " + r.url);
		}

		try {
			IRiskyUrlQueryMgr queryMgr = RiskyUrlQuery.getInstance(context);
			queryMgr.queryUrls(urlRecords, QueryMode.CLOUD_FIRST, callback, targetBrowser, ScanMode.DEFEND);
		} catch (Exception e) {
			DebugLog.log(LOG_TAG, "[handleMessage]queryMgr err:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows the toast only when a day has passed since the stored toast time; the time and flag
	 * are updated even when both toast attempts throw, while calls within the day leave the flag
	 * unset.
	 */
	final void showFirstTimeToast() {
		if (!noticeShown) {
			long last = GlobalPref.getInstance().getFishUrlToastTime();
			long now = System.currentTimeMillis();
			if ((last + DateUtils.DAY_IN_MILLIS) < now) {
				try {
					CharSequence content = context.getString(R.string.defend_fish_url_toast);
					Toast.makeText(context, content, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					try {
						// Fallback text used when the string resource cannot be loaded.
						Toast.makeText(context, "CM Security is protecting for safe browsing", Toast.LENGTH_LONG).show();
					} catch(Exception e1) {
					}
				}
				GlobalPref.getInstance().updateFishUrlToastTime();
				noticeShown = true;
			}
		}
	}

	final void openFishingNotice(String fishUrl, String outFrom, String server_info) {
		// The URL is passed both as a Base64 key without line breaks and as plain text; getBytes
		// uses the platform default charset.
		String key = Base64.encodeToString(fishUrl.getBytes(), Base64.NO_WRAP);
		Intent it = new Intent(context, FishingUrlNoticeActivity.class);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("key", key);
		it.putExtra("fish_url", fishUrl);
		it.putExtra("server_info", server_info);
		// A value equal to Chrome's display name selects the Chrome package. Every other value
		// maps to the stock package.
		String from_pkg = BrowserType.Chrome.getDisplayName()
				.equals(outFrom) ? BrowserHistoryMonitor.CHROME_BROWSER_PACKAGE
						: BrowserHistoryMonitor.STOCK_BROWSER_PACKAGE;
		it.putExtra("from_pkg", from_pkg);
		AppInfoUtil.startActivity(context, it);
	}

	/**
	 * Same extras and package mapping as openFishingNotice, but it opens the shellshock notice
	 * screen.
	 */
	final void openShellshockNotice(String shellshockUrl, String outFrom, String server_info) {
		String key = Base64.encodeToString(shellshockUrl.getBytes(), Base64.NO_WRAP);
		Intent it = new Intent(context, ShellshockUrlNoticeActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("key", key);
		it.putExtra("fish_url", shellshockUrl);
		it.putExtra("server_info", server_info);
		String from_pkg = BrowserType.Chrome.getDisplayName()
				.equals(outFrom) ? BrowserHistoryMonitor.CHROME_BROWSER_PACKAGE
						: BrowserHistoryMonitor.STOCK_BROWSER_PACKAGE;
		it.putExtra("from_pkg", from_pkg);
		AppInfoUtil.startActivity(context, it);
	}

	/**
	 * The history URI is watched without descendants and the bookmarks URI with them, so changes
	 * under any child URI of bookmarks also trigger its observer.
	 */
	public void registerObservers() {
		context.getContentResolver().registerContentObserver(BrowserUtils.getHistoryUri(), false, historyObserver);
		context.getContentResolver().registerContentObserver(BrowserUtils.getBookmarksUri(), true, sharedPrefObserver);
	}

	/**
	 * Pairs with registerObservers; the observers and the worker thread stay allocated afterwards.
	 */
	public void unregisterObservers() {
		context.getContentResolver().unregisterContentObserver(historyObserver);
		context.getContentResolver().unregisterContentObserver(sharedPrefObserver);
	}
}
