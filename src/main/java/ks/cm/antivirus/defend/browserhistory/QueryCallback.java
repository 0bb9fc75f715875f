/*
 * Receives risky-URL query events for a browser and routes the results to the monitor. Progress,
 * error and start events are only logged. onComplete opens a fishing notice for each risky URL and
 * a Shellshock notice for each Shellshock page. Other results and a null list are ignored.
 */
package ks.cm.antivirus.defend.browserhistory;

import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.List;

class QueryCallback implements IRiskyUrlQueryMgr.QueryCompleteCallback {
	final BrowserHistoryMonitor monitor;

	QueryCallback(BrowserHistoryMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onProgress(BrowserType browser, int queriedCount) {
		DebugLog.log("BrowserHistoryMonitor",
				"[checkIfRiskyUrl]" + "browser:" + browser + ", queriedCount:"
						+ queriedCount);
	}

	@Override
	public void onError(BrowserType browser, Exception err) {
		DebugLog.log("BrowserHistoryMonitor", "[checkRiskyUrl]err:" + err);
	}

	@Override
	public void onQueryStarted(BrowserType browser) {
		DebugLog.log("BrowserHistoryMonitor", "[checkRiskyUrl]onCancel");
	}

	@Override
	public void onComplete(BrowserType browser, List<UrlInfo> UrlInfoList) {
		if (UrlInfoList == null) {
			return;
		}
		for (UrlInfo info : UrlInfoList) {
			// The fishing check comes first, so a risky URL that is also a Shellshock page gets
			// only the fishing notice.
			if (info.fishType.isRisky()) {
				monitor.openFishingNotice(info.url, info.agent, "");
			} else if (info.urlType == PageType.SHELLSHOCK) {
				monitor.openShellshockNotice(info.url, info.agent, "");
			} else if (info.urlType.isKnownType()) {
			}
		}

	}

}
