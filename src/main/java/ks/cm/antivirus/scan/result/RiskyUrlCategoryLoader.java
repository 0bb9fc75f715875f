/*
 * Background thread that fetches the risky URL history for the installed browsers, keeps only the
 * entries matching the activity's category, and sends the kept list to the activity's handler as
 * message 1. Categories 0, 1 and 2 each select a page type to match. Category 4 instead also keeps
 * any entry whose fishType is BLACK or WEAK_BLACK. The finally block sends the list even after an
 * early return or an exception, so the handler then gets an empty or partial list.
 */
package ks.cm.antivirus.scan.result;

import android.os.Message;
import android.util.Log;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.SafetyLevel;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * <strong>Async. background loader for displaying risky url history
 * list.</strong>
 * 
 */
class RiskyUrlCategoryLoader extends Thread {
	final RiskyUrlCategoryDetailActivity activity;

	RiskyUrlCategoryLoader(RiskyUrlCategoryDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// Created before the try so the finally block always has a non-null list to send.
		List urlResults = new ArrayList();
		try {
			IRiskyUrlHistoryScanner riskyUrlManager = RiskyUrlHistoryScannerImpl
					.getInstance(MobileDubaApplication.getInstance()
							.getApplicationContext());
			if (riskyUrlManager == null) {
				Log.e(RiskyUrlCategoryDetailActivity.TAG,
						"riskyUrlMgr is null");
				return;
			}
			final List<UrlInfo> urlResultList = riskyUrlManager
					.getRiskyUrls(BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers()));
			if (urlResultList == null) {
				Log.e(RiskyUrlCategoryDetailActivity.TAG,
						"getScannedResultForRiskyUrlList returns null");
				return;
			}

			// Stays UNDEFINED for category 4 and any unlisted category, so only entries whose
			// urlType is UNDEFINED match the page type check.
			PageType pageType = PageType.UNDEFINED;
			boolean isAll = false;
			// category: 1 financial, 0 xxx page, 2 medical, 4 all risky urls
			if (activity.category == 1) {
				pageType = PageType.FINANCIAL;
			} else if (activity.category == 0) {
				pageType = PageType.XXX_PAGE;
			} else if (activity.category == 2) {
				pageType = PageType.MEDICAL;
			} else if (activity.category == 4) {
				isAll = true;
			}
			for (UrlInfo urlInfo : urlResultList) { // 过滤类型
				if (null == urlInfo)
					continue;

				// In all mode an entry that is not BLACK or WEAK_BLACK still reaches the page type
				// check below, where pageType is UNDEFINED.
				if ((isAll == true)
						&& ((urlInfo.fishType == SafetyLevel.BLACK) || (urlInfo.fishType == SafetyLevel.WEAK_BLACK))) {
					urlResults.add(urlInfo);
					continue;
				}

				if (urlInfo.urlType == pageType) {
					urlResults.add(urlInfo);
				}
			}
		} catch (Exception e) {
			Log.e(RiskyUrlCategoryDetailActivity.TAG,
					"Exception: " + e.getMessage());
		} finally {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = urlResults;
			activity.handler.sendMessage(msg);
		}
	}
}
