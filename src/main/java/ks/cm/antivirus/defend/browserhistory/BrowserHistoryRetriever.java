/*
 * Reads one page of a browser's history from its content provider, newest first, and returns the
 * page with a key to fetch the next one. The constructor fixes the provider URI from the browser
 * type. retrieve turns a key of the form "id;date" into a filter for queryHistory, which asks for
 * one row more than the limit to tell whether more pages exist. A failed query or a null cursor
 * yields an empty page with no next key.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.utils.BrowserUtils;
import com.drarivik.duba.urlSafe.BrowserType;

public class BrowserHistoryRetriever {
	private static final String TAG = "BrowserHistoryRetriever";

	private BrowserType browser;
	private Context context = null;
	private Uri uri;

	public BrowserHistoryRetriever(Context context, BrowserType browser) {
		if (browser == null || browser == BrowserType.All
				|| browser == BrowserType.None) {
			throw new IllegalArgumentException(
					"Not support browser::" + browser);
		}
		this.browser = browser;
		this.context = context;
		// When a type includes both browsers, the Android browser URI wins because it is assigned
		// last. A type that includes neither leaves uri null.
		if (this.browser.includesChrome()) {
			uri = BrowserUtils.getChromeHistoryUri();
		}
		if (this.browser.includesAndroidBrowser()) {
			uri = BrowserUtils.getHistoryUri();
		}
	}

	public HistoryResult retrieve(String key, int limit) {
		HistoryResult result;
		if (TextUtils.isEmpty(key)) {
			result = queryHistory(uri, "", "", limit);
		} else {
			String[] vals = key.split(";");
			String id = null, date = null;

			// A key that doesn't split into exactly two parts, e.g. "42", leaves id and date null,
			// which reads the first page.
			if (vals.length == 2) {
				id = vals[0];
				date = vals[1];
			}
			result = queryHistory(uri, id, date, limit);
		}
		return result;
	}

	private HistoryResult queryHistory(Uri uri, String id, String date,
			int limit) {
		Cursor cursor = null;
		HistoryResult result = null;
		try {
			String[] projection = null;
			String where = "";
			projection = new String[] { "_id", "url", "date" };
			if (!uri.toString().contains("history")) {
				where += "bookmark = 0 ";
			}

			if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(id)) {
				if (!TextUtils.isEmpty(where)) {
					where += "AND ";
				}
				where += "((date = " + date + " AND _id < " + id + ") ";
				where += "OR date < " + date + ")";
			}

			// Asking for limit + 1 rows lets the count show whether more pages exist: with limit
			// 20, getting 21 rows means hasMore.
			final String SORT_ORDER = "date DESC, _id DESC LIMIT "
					+ (limit + 1);

			try {
				long startMs = System.currentTimeMillis();
				cursor = context.getContentResolver().query(uri, projection,
						where, null, SORT_ORDER);

			} catch (Exception siex) {
				return new HistoryResult(browser);
			}

			try {
				if (cursor == null) {
					return new HistoryResult(browser);
				}

				final int COLUMN_INDEX_ID = cursor.getColumnIndex("_id");
				final int COLUMN_INDEX_URL = cursor.getColumnIndex("url");
				final int COLUMN_INDEX_DATE = cursor.getColumnIndex("date");

				if (cursor.moveToFirst() && cursor.getCount() > 0) {

					boolean hasMore = cursor.getCount() > limit ? true : false;

					String nextKey = null;
					String rowId = null;
					String rowDate = null;
					List<HistoryItem> items = new ArrayList<HistoryItem>();
					do {
						String sUrl = cursor.getString(COLUMN_INDEX_URL);
						rowId = cursor.getString(COLUMN_INDEX_ID);
						rowDate = cursor.getString(COLUMN_INDEX_DATE);
						// Each item carries the id of the requested page key
						items.add(new HistoryItem(id, sUrl, browser));
					} while (cursor.moveToNext() && items.size() < limit);
					// The loop stops at limit items, so rowId and rowDate belong to the last kept
					// row and form the next key.
					if (!hasMore || TextUtils.isEmpty(rowId)
							|| TextUtils.isEmpty(rowDate)) {
						nextKey = null;
					} else {
						nextKey = rowId + ";" + rowDate;
					}

					result = new HistoryResult(browser, items, nextKey);
				} else {
					result = new HistoryResult(browser);
				}
			} catch (Exception e) {
				result = new HistoryResult(browser);
			}
		} finally {
			try {
				// A null cursor makes close throw, and the empty catch swallows it.
				cursor.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

}
